// Stand-in for the meeting SDK's video manager of the conference screens: nothing is held for an activity here (logged).
package com.belrozo.videobox.conference.module;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

public class ConfVideoMgr {
    private static final ConfVideoMgr instance = new ConfVideoMgr();

    public static ConfVideoMgr getInstance() {
        return instance;
    }

    public void release(ZMActivity activity) {
        ZMLog.i("ConfVideoMgr", "release %s", activity);
    }
}
