// Stand-in for the meeting SDK's video session of a conference instance; the host reports the active speaker and the local video.
package com.belrozo.videobox.confapp;

public class VideoSessionMgr {
    private long activeUserId;
    private boolean videoStarted;

    public long getActiveUserID() {
        return activeUserId;
    }

    public void setActiveUserID(long userId) {
        activeUserId = userId;
    }

    public boolean isVideoStarted() {
        return videoStarted;
    }

    public void setVideoStarted(boolean started) {
        videoStarted = started;
    }

    private long leaderId;
    private boolean videoFocusMode;
    private boolean turnOnVideoWhenCanResend;

    /** The spotlighted participant (leadership mode); 0 for none. */
    public void setLeaderId(long leaderId) {
        this.leaderId = leaderId;
    }

    public boolean isLeadShipMode() {
        return leaderId != 0;
    }

    public boolean isLeaderofLeadMode(long userId) {
        return leaderId != 0 && leaderId == userId;
    }

    public boolean isInVideoFocusMode() {
        return videoFocusMode;
    }

    public void setVideoFocusMode(boolean videoFocusMode) {
        this.videoFocusMode = videoFocusMode;
    }

    /** The local video was on when the host took the right to send it. */
    public boolean needTurnOnVideoWhenCanResend() {
        return turnOnVideoWhenCanResend;
    }

    public void setTurnOnVideoWhenCanResend(boolean turnOn) {
        turnOnVideoWhenCanResend = turnOn;
    }
}
