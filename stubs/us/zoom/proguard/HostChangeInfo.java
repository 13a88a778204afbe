// Stand-in for the meeting SDK's host change info: the local participant's host and co-host roles.
package us.zoom.proguard;

public class HostChangeInfo extends HostChangeEvent {
    private boolean host;
    private boolean coHost;
    private boolean canAssignHost;

    public void setHost(boolean host) {
        this.host = host;
    }

    public void setCoHost(boolean coHost) {
        this.coHost = coHost;
    }

    public void setCanAssignHost(boolean canAssignHost) {
        this.canAssignHost = canAssignHost;
    }

    /** Published on a host change: the local participant's role is part of it when it is host or co-host. */
    @Override
    public boolean isMyselfChanged() {
        return host || coHost;
    }
}
