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

    /** The stand-in's host spotlights no participant (leadership mode) and has no focus mode. */
    public boolean isLeadShipMode() {
        return false;
    }

    public boolean isLeaderofLeadMode(long userId) {
        return false;
    }

    public boolean isInVideoFocusMode() {
        return false;
    }

    /** The local video was on when the host took the right to send it (the host here takes no rights). */
    public boolean needTurnOnVideoWhenCanResend() {
        return false;
    }
}
