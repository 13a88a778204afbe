// Stand-in for the meeting SDK's native conference instance: its participants, share session, apps, live streams and user commands.
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.CmmConfAppMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import java.util.ArrayList;
import java.util.List;

public class IConfInst {
    private final int confinstType;
    private final CmmUserList userList = new CmmUserList();
    private final ShareSessionMgr shareObj = new ShareSessionMgr();
    private final CmmConfAppMgr confAppMgr = new CmmConfAppMgr();
    private final VideoSessionMgr videoObj = new VideoSessionMgr();
    private final ArrayList<String> liveStreamItems = new ArrayList<>();
    private long myselfId;

    public IConfInst(int confinstType) {
        this.confinstType = confinstType;
    }

    public int getConfinstType() {
        return confinstType;
    }

    public CmmUserList getUserList() {
        return userList;
    }

    public CmmUser getUserById(long userId) {
        return userList.getUserById(userId);
    }

    public CmmUser getMyself() {
        return userList.getUserById(myselfId);
    }

    /** The host names the local participant. */
    public void setMyself(long userId) {
        myselfId = userId;
    }

    public ShareSessionMgr getShareObj() {
        return shareObj;
    }

    public VideoSessionMgr getVideoObj() {
        return videoObj;
    }

    public CmmConfAppMgr getConfAppMgr() {
        return confAppMgr;
    }

    /** The live-stream channels of the meeting; the host adds them. */
    public List<String> getLiveStreamItems() {
        return liveStreamItems;
    }

    /** 34 make host, 50 make co-host, 48/49 admit from the waiting room; false for an unknown user or command. */
    public boolean handleUserCmd(int cmd, long userId) {
        CmmUser user = getUserById(userId);
        if (user == null) {
            return false;
        }
        switch (cmd) {
            case 34:
                // The local host hands the role over.
                CmmUser myself = getMyself();
                if (myself != null) {
                    myself.setHost(false);
                }
                user.setHost(true);
                return true;
            case 50:
                user.setCoHost(true);
                return true;
            case 48:
            case 49:
                user.setOnHold(false);
                return true;
            default:
                return false;
        }
    }

    private String ptLoginReason;
    private int leaveState;

    /** Asks the main process to sign in, then come back to the meeting. */
    public void notifyPTStartLogin(String reason) {
        ptLoginReason = reason;
    }

    public String getPTLoginReason() {
        return ptLoginReason;
    }

    /** The local participant leaves; endForAll ends the meeting for everyone. */
    public void leaveConference(boolean endForAll) {
        leaveState = endForAll ? 2 : 1;
    }

    /** 0 in the meeting, 1 left, 2 ended for everyone. */
    public int getLeaveState() {
        return leaveState;
    }

    private final RecordMgr recordMgr = new RecordMgr();
    private int joinChoice;
    private String leaveReason;

    public RecordMgr getRecordMgr() {
        return recordMgr;
    }

    /** The user's answer when the meeting asks to sign in: 1 sign in, 2 sign in as a guest, 3 join as a guest. */
    public void loginToJoinMeeting() {
        joinChoice = 1;
    }

    public void loginToJoinMeetingForGuest() {
        joinChoice = 2;
    }

    public void continueJoinAsGuest() {
        joinChoice = 3;
    }

    /** 0 while not asked. */
    public int getJoinChoice() {
        return joinChoice;
    }

    /** The reason reported for leaving the meeting. */
    public void notifyConfLeaveReason(String reason, boolean notify) {
        leaveReason = reason;
    }

    public String getLeaveReason() {
        return leaveReason;
    }
}
