// Stand-in for the meeting SDK's display manager: its listeners would hear of display and orientation changes, which the stand-in's host never reports.
package com.belrozo.videobox.conference.module;

import us.zoom.androidlib.app.ZMActivity;

public class DisplayMgr {
    public interface DisplayListener {
        void onDisplayChanged();

        void onOrientationChanged(int orientation);
    }

    private static final DisplayMgr instance = new DisplayMgr();

    public static DisplayMgr getInstance() {
        return instance;
    }

    public void addListener(DisplayListener listener) {
    }

    public void removeListener(DisplayListener listener) {
    }

    public void clear() {
    }

    public void release(ZMActivity activity) {
    }
}
