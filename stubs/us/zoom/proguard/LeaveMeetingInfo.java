// Stand-in for the meeting SDK's request to show the leave UI (payload only).
package us.zoom.proguard;

public class LeaveMeetingInfo {
}
