// Stand-in for the meeting SDK's user entry of the active video's user list, a render operation.
package us.zoom.proguard;

public class UserItem extends RenderOperation {
}
