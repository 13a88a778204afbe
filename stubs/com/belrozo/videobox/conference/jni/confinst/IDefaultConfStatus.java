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

    private String e2eMeetingSecurityCode;
    private boolean meetingArchivingFailed;
    private boolean archiveRetryable;
    private String archiveErrorMessage;
    private boolean assistantAdminExisting;
    private boolean remoteAdminExisting;

    /** The end-to-end security code; null outside an end-to-end encrypted meeting. */
    public String getE2EMeetingSecurityCode() {
        return e2eMeetingSecurityCode;
    }

    public void setE2EMeetingSecurityCode(String code) {
        e2eMeetingSecurityCode = code;
    }

    public boolean isMeetingArchivingFailed() {
        return meetingArchivingFailed;
    }

    /** Archiving failed; retryable if it can be tried again, with the reason. */
    public void setMeetingArchivingFailed(boolean failed, boolean retryable, String errorMessage) {
        meetingArchivingFailed = failed;
        archiveRetryable = retryable;
        archiveErrorMessage = errorMessage;
    }

    public boolean isArchiveRetryable() {
        return archiveRetryable;
    }

    public String getArchiveErrorMessage() {
        return archiveErrorMessage;
    }

    public boolean isAssistantAdminExisting() {
        return assistantAdminExisting;
    }

    public void setAssistantAdminExisting(boolean existing) {
        assistantAdminExisting = existing;
    }

    public boolean isRemoteAdminExisting() {
        return remoteAdminExisting;
    }

    public void setRemoteAdminExisting(boolean existing) {
        remoteAdminExisting = existing;
    }
}
