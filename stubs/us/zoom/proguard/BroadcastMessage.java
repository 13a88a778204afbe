// Stand-in for the meeting SDK's broadcast message to the main process.
package us.zoom.proguard;

public class BroadcastMessage {
    private final int type;
    private final Object payload;

    public BroadcastMessage(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "BroadcastMessage{type=" + type + ", payload=" + payload + "}";
    }
}
