// Stand-in for the meeting SDK's conference UI manager: the native UI listeners of the conference screens are the SDK's (logged).
package com.belrozo.videobox.conference.module;

import us.zoom.androidlib.util.ZMLog;

public class ConfUIMgr {
    private static final ConfUIMgr instance = new ConfUIMgr();

    public static ConfUIMgr getInstance() {
        return instance;
    }

    public void addListeners() {
        ZMLog.i("ConfUIMgr", "addListeners");
    }

    public void removeListeners() {
        ZMLog.i("ConfUIMgr", "removeListeners");
    }
}
