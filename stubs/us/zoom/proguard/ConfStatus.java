// Stand-in for the meeting SDK's conference status (a participant keeps one node id in every instance here).
package us.zoom.proguard;

public class ConfStatus {
    public boolean isSameUser(int confInstType1, long nodeId1, int confInstType2, long nodeId2) {
        return nodeId1 == nodeId2;
    }
}
