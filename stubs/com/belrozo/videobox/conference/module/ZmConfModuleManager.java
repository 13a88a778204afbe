// Stand-in for the meeting SDK's module manager: told when the waiting-room video plays (logged), keeps whether the local participant is in the backstage.
package com.belrozo.videobox.conference.module;

import us.zoom.androidlib.util.ZMLog;

public class ZmConfModuleManager {
    private static final ZmConfModuleManager instance = new ZmConfModuleManager();

    public static ZmConfModuleManager getInstance() {
        return instance;
    }

    public void onWaitingRoomVideoPlay() {
        ZMLog.i("ZmConfModuleManager", "onWaitingRoomVideoPlay");
    }

    private boolean inBackstage;

    /** 0: an outgoing call is connecting (logged). */
    public void setCallState(int callState) {
        ZMLog.i("ZmConfModuleManager", "setCallState %d", callState);
    }

    /** The local participant is in a webinar's backstage; the second flag is the SDK's (switching). */
    public void updateBackstage(boolean inBackstage, boolean changing) {
        this.inBackstage = inBackstage;
    }

    public boolean isInBackstage() {
        return inBackstage;
    }
}
