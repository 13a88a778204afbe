// Stand-in for the meeting SDK's user event payload: a participant of a conference instance.
package us.zoom.proguard;

public class UserEventInfo extends ConfInstUser {
    public UserEventInfo(int instType, long userId) {
        super(instType, userId);
    }

    public int getConfInstType() {
        return getInstType();
    }

    public int getType() {
        return getInstType();
    }
}
