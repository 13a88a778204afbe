// Stand-in for the meeting SDK's conference-process broadcast message (a BroadcastMessage).
package us.zoom.proguard;

public class ConfBroadcastMessage extends BroadcastMessage {
    public ConfBroadcastMessage(int type, Object payload) {
        super(type, payload);
    }
}
