// Stand-in for the meeting SDK's listener list (us.zoom.androidlib); the code here only creates one.
package us.zoom.androidlib.data;

public class ListenerList {
}
