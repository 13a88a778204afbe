// Stand-in for the meeting SDK's UI command: a key and its payload.
package us.zoom.proguard;

public class UICmdEvent {
    private final UICmdKey key;
    private final Object payload;

    public UICmdEvent(UICmdKey key, Object payload) {
        this.key = key;
        this.payload = payload;
    }

    public UICmdKey getKey() {
        return key;
    }

    public Object getPayload() {
        return payload;
    }
}
