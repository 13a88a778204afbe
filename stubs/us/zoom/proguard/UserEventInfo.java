// Stand-in for the meeting SDK's user event payload: a participant of a conference instance.
package us.zoom.proguard;

public class UserEventInfo {
    private final int instType;
    private final long userId;

    public UserEventInfo(int instType, long userId) {
        this.instType = instType;
        this.userId = userId;
    }
}
