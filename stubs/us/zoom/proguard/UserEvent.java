// Stand-in for the meeting SDK's native user event: one participant joining, leaving or changing, with its flag.
package us.zoom.proguard;

public class UserEvent {
    private final long userId;
    private final int flag;

    public UserEvent(long userId, int flag) {
        this.userId = userId;
        this.flag = flag;
    }

    public long getUserId() {
        return userId;
    }

    public int getFlag() {
        return flag;
    }
}
