// Stand-in for the meeting SDK's waiting-room chat unread payload (empty until the chat reports).
package us.zoom.proguard;

public class WaitingRoomUnreadInfo {
    private final boolean empty;
    private final int unreadCount;

    public WaitingRoomUnreadInfo() {
        this.empty = true;
        this.unreadCount = 0;
    }

    public WaitingRoomUnreadInfo(int unreadCount) {
        this.empty = false;
        this.unreadCount = unreadCount;
    }

    public boolean isEmpty() {
        return empty;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
