// Stand-in for the meeting SDK's conference manager: the shared display and video managers may go once the meeting is left.
package com.belrozo.videobox.conference.module;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

public class ConfMgr {
    private static final ConfMgr instance = new ConfMgr();

    public static ConfMgr getInstance() {
        return instance;
    }

    public boolean shouldRelease() {
        return ConfInstManager.getInstance().getDefaultConfInst().getLeaveState() != 0;
    }
}
