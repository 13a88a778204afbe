// Stand-in for the meeting SDK's broadcast event to the main process.
package us.zoom.proguard;

public class BroadcastEvent {
    private final int type;
    private final Object payload;

    public BroadcastEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "BroadcastEvent{type=" + type + ", payload=" + payload + "}";
    }
}
