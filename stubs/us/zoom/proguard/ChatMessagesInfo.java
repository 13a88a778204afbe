// Stand-in for the meeting SDK's batch of received chat messages of a conference instance.
package us.zoom.proguard;

import java.util.LinkedList;

public class ChatMessagesInfo {
    private final int instType;
    private final LinkedList<ChatMessageItem> messages;

    public ChatMessagesInfo(int instType, LinkedList<ChatMessageItem> messages) {
        this.instType = instType;
        this.messages = messages;
    }

    public int getInstType() {
        return instType;
    }

    public LinkedList<ChatMessageItem> getMessages() {
        return messages;
    }
}
