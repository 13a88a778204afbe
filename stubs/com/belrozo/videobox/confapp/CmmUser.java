// Stand-in for the meeting SDK's conference participant.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

public class CmmUser {
    private final long nodeId;
    private final String screenName;
    private boolean host;
    private boolean coHost;
    private boolean onHold;

    public CmmUser(long nodeId, String screenName) {
        this.nodeId = nodeId;
        this.screenName = screenName;
    }

    /** A handle on the participant of this id in the default meeting, with its state as the list has it. */
    public CmmUser(long nodeId) {
        CmmUser user = ConfInstManager.getInstance().getDefaultConfInst().getUserById(nodeId);
        this.nodeId = nodeId;
        this.screenName = user == null ? null : user.screenName;
        if (user != null) {
            host = user.host;
            coHost = user.coHost;
            onHold = user.onHold;
        }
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

    /** 2: no audio joined (participants here join none). */
    public long getAudioType() {
        return 2;
    }

    /** Silent mode is the waiting room here. */
    public boolean inSilentMode() {
        return onHold;
    }

    /** The stand-in has no unencrypted, failover or view-only participants, and no verified identities. */
    public boolean isUnencrypted() {
        return false;
    }

    public boolean isFailoverUser() {
        return false;
    }

    public boolean isViewOnlyUserCanTalk() {
        return false;
    }

    public int getUserAuthStatus() {
        return 0;
    }
}
