// Stand-in for the meeting SDK's batch of native user events (0 joined, 1 left, 2 updated).
package us.zoom.proguard;

import java.util.List;

public class UserEventsInfo {
    private final int instType;
    private final boolean largeGroup;
    private final int eventType;
    private final List<UserEvent> userEvents;

    public UserEventsInfo(int instType, boolean largeGroup, int eventType, List<UserEvent> userEvents) {
        this.instType = instType;
        this.largeGroup = largeGroup;
        this.eventType = eventType;
        this.userEvents = userEvents;
    }

    public int getInstType() {
        return instType;
    }

    public int getEventType() {
        return eventType;
    }

    public List<UserEvent> getUserEvents() {
        return userEvents;
    }
}
