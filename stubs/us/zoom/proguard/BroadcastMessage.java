// Stand-in for the meeting SDK's broadcast message to the other process: a type and its payload (BroadcastEvent and ConfBroadcastMessage extend it).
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
        return getClass().getSimpleName() + "{type=" + type + ", payload=" + payload + "}";
    }
}
