// Stand-in for the meeting SDK's co-host change: whether it concerns the local participant.
package us.zoom.proguard;

public class CoHostChangeInfo {
    private final boolean myself;

    public CoHostChangeInfo(boolean myself) {
        this.myself = myself;
    }

    public boolean isMyself() {
        return myself;
    }
}
