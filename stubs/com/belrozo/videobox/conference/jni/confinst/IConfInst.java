// Stand-in for the meeting SDK's native conference instance: its participants, share session, apps, live streams and user commands.
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.CmmConfAppMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ShareSessionMgr;

import java.util.ArrayList;
import java.util.List;

public class IConfInst {
    private final int confinstType;
    private final CmmUserList userList = new CmmUserList();
    private final ShareSessionMgr shareObj = new ShareSessionMgr();
    private final CmmConfAppMgr confAppMgr = new CmmConfAppMgr();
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
}
