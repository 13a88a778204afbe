// Stand-in for the meeting SDK's webinar attendee raising or lowering a hand.
package us.zoom.proguard;

public class RaiseLowerHandInfo {
    private final long userId;

    public RaiseLowerHandInfo(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
