// Stand-in for the meeting SDK's conference participant.
package com.belrozo.videobox.confapp;

public class CmmUser {
    private final long nodeId;
    private final String screenName;
    private boolean host;
    private boolean coHost;
    private boolean onHold;
    /** 2: no audio joined. */
    private long audioType = 2;

    public CmmUser(long nodeId, String screenName) {
        this.nodeId = nodeId;
        this.screenName = screenName;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isCoHost() {
        return coHost;
    }

    public void setCoHost(boolean coHost) {
        this.coHost = coHost;
    }

    /** In the waiting room. */
    public boolean isOnHold() {
        return onHold;
    }

    public void setOnHold(boolean onHold) {
        this.onHold = onHold;
    }

    public long getAudioType() {
        return audioType;
    }

    public void setAudioType(long audioType) {
        this.audioType = audioType;
    }
}
