// Stand-in for the meeting SDK's "conference UI ready" payload.
package us.zoom.proguard;

public class ConfReadyEvent {
}
