// Stand-in for the meeting SDK's in-meeting chat message: its sender and receiver.
package us.zoom.proguard;

public class ChatMessageItem {
    private final long senderId;
    private final long receiverId;

    public ChatMessageItem(long senderId, long receiverId) {
        this.senderId = senderId;
        this.receiverId = receiverId;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }
}
