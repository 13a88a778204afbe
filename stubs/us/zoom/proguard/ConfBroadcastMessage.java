// Stand-in for the meeting SDK's conference-process broadcast message.
package us.zoom.proguard;

public class ConfBroadcastMessage {
    private final int type;
    private final Object payload;

    public ConfBroadcastMessage(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "ConfBroadcastMessage{type=" + type + ", payload=" + payload + "}";
    }
}
