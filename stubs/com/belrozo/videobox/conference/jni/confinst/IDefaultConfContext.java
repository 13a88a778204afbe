// Stand-in for the meeting SDK's settings of the current meeting; the host sets them.
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;

public class IDefaultConfContext {
    private boolean unencryptedDataPromptEnabled;
    private boolean e2eEncMeeting;

    public boolean isUnencryptedDataPromptEnabled() {
        return unencryptedDataPromptEnabled;
    }

    public void setUnencryptedDataPromptEnabled(boolean enabled) {
        unencryptedDataPromptEnabled = enabled;
    }

    public boolean isE2EEncMeeting() {
        return e2eEncMeeting;
    }

    public void setE2EEncMeeting(boolean e2eEncMeeting) {
        this.e2eEncMeeting = e2eEncMeeting;
    }

    private boolean originalHost;
    private boolean waitingListUponEntry;
    private boolean waitingRoomChatEnabled;
    private boolean hostChatToWaitingRoomDisabled;
    private boolean reportIssueEnabled;
    private MeetingInfoProtos.MeetingInfoProto meetingItem;

    /** The local participant started this meeting. */
    public boolean getOrginalHost() {
        return originalHost;
    }

    public void setOriginalHost(boolean originalHost) {
        this.originalHost = originalHost;
    }

    /** New participants wait in the waiting room. */
    public boolean supportPutUserinWaitingListUponEntryFeature() {
        return waitingListUponEntry;
    }

    public void setWaitingListUponEntry(boolean waitingListUponEntry) {
        this.waitingListUponEntry = waitingListUponEntry;
    }

    public boolean isWaitingRoomChatEnabled() {
        return waitingRoomChatEnabled;
    }

    public void setWaitingRoomChatEnabled(boolean waitingRoomChatEnabled) {
        this.waitingRoomChatEnabled = waitingRoomChatEnabled;
    }

    public boolean isHostChatToWaitingRoomDisabled() {
        return hostChatToWaitingRoomDisabled;
    }

    public void setHostChatToWaitingRoomDisabled(boolean hostChatToWaitingRoomDisabled) {
        this.hostChatToWaitingRoomDisabled = hostChatToWaitingRoomDisabled;
    }

    public boolean isReportIssueEnabled() {
        return reportIssueEnabled;
    }

    public void setReportIssueEnabled(boolean reportIssueEnabled) {
        this.reportIssueEnabled = reportIssueEnabled;
    }

    /** The meeting's details; null before the host has them. */
    public MeetingInfoProtos.MeetingInfoProto getMeetingItem() {
        return meetingItem;
    }

    public void setMeetingItem(MeetingInfoProtos.MeetingInfoProto meetingItem) {
        this.meetingItem = meetingItem;
    }

    private boolean confUserLogin;
    private boolean ptLogin;
    private boolean canUpgradeThisFreeMeeting;
    private boolean autoShowJoinAudioDialog;
    private String myScreenName;
    private String myEmail;

    /** The local participant signed in to the meeting, or to the main app. */
    public boolean isConfUserLogin() {
        return confUserLogin;
    }

    public void setConfUserLogin(boolean confUserLogin) {
        this.confUserLogin = confUserLogin;
    }

    public boolean isPTLogin() {
        return ptLogin;
    }

    public void setPTLogin(boolean ptLogin) {
        this.ptLogin = ptLogin;
    }

    /** The meeting is free and its host may upgrade it (the SDK's account decides; nothing is paid here). */
    public boolean canUpgradeThisFreeMeeting() {
        return canUpgradeThisFreeMeeting;
    }

    public void setCanUpgradeThisFreeMeeting(boolean canUpgradeThisFreeMeeting) {
        this.canUpgradeThisFreeMeeting = canUpgradeThisFreeMeeting;
    }

    public boolean isAutoShowJoinAudioDialogEnabled() {
        return autoShowJoinAudioDialog;
    }

    public void setAutoShowJoinAudioDialogEnabled(boolean enabled) {
        autoShowJoinAudioDialog = enabled;
    }

    public String getMyScreenName() {
        return myScreenName;
    }

    public void setMyScreenName(String myScreenName) {
        this.myScreenName = myScreenName;
    }

    public String getMyEmail() {
        return myEmail;
    }

    public void setMyEmail(String myEmail) {
        this.myEmail = myEmail;
    }
}
