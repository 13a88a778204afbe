// Stand-in for the meeting SDK's native message: a key and its payload.
package us.zoom.proguard;

public class NativeMsgEvent {
    private final NativeMsgKey key;
    private final Object payload;

    public NativeMsgEvent(NativeMsgKey key) {
        this(key, null);
    }

    public NativeMsgEvent(NativeMsgKey key, Object payload) {
        this.key = key;
        this.payload = payload;
    }

    public NativeMsgKey getKey() {
        return key;
    }

    public Object getPayload() {
        return payload;
    }
}
