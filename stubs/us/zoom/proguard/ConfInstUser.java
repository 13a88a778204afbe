// Stand-in for the meeting SDK's participant key: a user id within a conference instance (UserEventInfo extends it).
package us.zoom.proguard;

public class ConfInstUser {
    private final int instType;
    private final long userId;

    public ConfInstUser(int instType, long userId) {
        this.instType = instType;
        this.userId = userId;
    }

    public int getInstType() {
        return instType;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "{instType=" + instType + ", userId=" + userId + "}";
    }
}
