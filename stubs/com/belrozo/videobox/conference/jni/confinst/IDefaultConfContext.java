// Stand-in for the meeting SDK's settings of the current meeting; the host sets them.
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;

public class IDefaultConfContext {
    /** The stand-in's meetings are not end-to-end encrypted and prompt for nothing about it. */
    public boolean isUnencryptedDataPromptEnabled() {
        return false;
    }

    public boolean isE2EEncMeeting() {
        return false;
    }

    private boolean originalHost;
    private boolean waitingListUponEntry;
    private boolean waitingRoomChatEnabled;
    private boolean hostChatToWaitingRoomDisabled;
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

    /** The meeting's details; null before the host has them. */
    public MeetingInfoProtos.MeetingInfoProto getMeetingItem() {
        return meetingItem;
    }

    public void setMeetingItem(MeetingInfoProtos.MeetingInfoProto meetingItem) {
        this.meetingItem = meetingItem;
    }

    /** The stand-in's host offers no issue report, no sign-in and no automatic audio dialog. */
    public boolean isReportIssueEnabled() {
        return false;
    }

    public boolean isConfUserLogin() {
        return false;
    }

    public boolean isPTLogin() {
        return false;
    }

    /** The meeting is free and its host may upgrade it: never here (nothing is paid). */
    public boolean canUpgradeThisFreeMeeting() {
        return false;
    }

    public boolean isAutoShowJoinAudioDialogEnabled() {
        return false;
    }

    /** The local participant's name and e-mail as signed in: none here. */
    public String getMyScreenName() {
        return null;
    }

    public String getMyEmail() {
        return null;
    }
}
