// Stand-in for the meeting SDK's status of the current meeting; the host reports the connection.
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.ConfAppProtos;

public class IDefaultConfStatus {
    private boolean confConnected;

    public boolean isConfConnected() {
        return confConnected;
    }

    public void setConfConnected(boolean confConnected) {
        this.confConnected = confConnected;
    }

    private boolean nonHostLocked;
    private ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData;
    private boolean waitingRoomVideoRequested;

    /** Participants wait because the host has not joined. */
    public boolean isNonHostLocked() {
        return nonHostLocked;
    }

    public void setNonHostLocked(boolean nonHostLocked) {
        this.nonHostLocked = nonHostLocked;
    }

    /** The waiting room's look as the host set it; null for the default one. */
    public ConfAppProtos.CmmWaitingRoomSplashData getWaitingRoomSplashData() {
        return waitingRoomSplashData;
    }

    public void setWaitingRoomSplashData(ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData) {
        this.waitingRoomSplashData = waitingRoomSplashData;
    }

    /** Asks for the waiting-room video again; the host downloads it. */
    public void requestToDownloadWaitingRoomVideo() {
        waitingRoomVideoRequested = true;
    }

    public boolean isWaitingRoomVideoRequested() {
        return waitingRoomVideoRequested;
    }

    /** The end-to-end security code; null outside an end-to-end encrypted meeting (all meetings here). */
    public String getE2EMeetingSecurityCode() {
        return null;
    }

    /** The stand-in's meetings are not archived, so archiving never fails. */
    public boolean isMeetingArchivingFailed() {
        return false;
    }

    public boolean isArchiveRetryable() {
        return false;
    }

    public String getArchiveErrorMessage() {
        return null;
    }

    /** No remote admin or assistant joins the stand-in's meetings. */
    public boolean isAssistantAdminExisting() {
        return false;
    }

    public boolean isRemoteAdminExisting() {
        return false;
    }
}
