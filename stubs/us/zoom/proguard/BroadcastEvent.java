// Stand-in for the meeting SDK's broadcast event to the main process (a BroadcastMessage).
package us.zoom.proguard;

public class BroadcastEvent extends BroadcastMessage {
    public BroadcastEvent(int type, Object payload) {
        super(type, payload);
    }
}
