// Stand-in for the meeting SDK's participant node entry of a user-list event.
package us.zoom.proguard;

public class UserNodeInfo {
    private final long nodeId;

    public UserNodeInfo(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getNodeId() {
        return nodeId;
    }
}
