// Stand-in for the meeting SDK's virtual backgrounds: the stand-in meeting forces none, so there is no tip to show (logged).
package com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

public class ZmVirtualBackgroundMgr {
    private static final ZmVirtualBackgroundMgr instance = new ZmVirtualBackgroundMgr();

    public static ZmVirtualBackgroundMgr getInstance() {
        return instance;
    }

    public void checkShowForceVBTips(ZMActivity activity, int confInstType) {
        ZMLog.i("ZmVirtualBackgroundMgr", "checkShowForceVBTips confInstType=%d", confInstType);
    }
}
