// Stand-in for the meeting SDK's display manager: tells its listeners of display and orientation changes (the host reports them).
package com.belrozo.videobox.conference.module;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;

public class DisplayMgr {
    public interface DisplayListener {
        void onDisplayChanged();

        void onOrientationChanged(int orientation);
    }

    private static final DisplayMgr instance = new DisplayMgr();

    private final ArrayList<DisplayListener> listeners = new ArrayList<>();

    public static DisplayMgr getInstance() {
        return instance;
    }

    public void addListener(DisplayListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DisplayListener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    public void release(ZMActivity activity) {
        clear();
    }

    public void onDisplayChanged() {
        for (DisplayListener listener : new ArrayList<>(listeners)) {
            listener.onDisplayChanged();
        }
    }

    public void onOrientationChanged(int orientation) {
        for (DisplayListener listener : new ArrayList<>(listeners)) {
            listener.onOrientationChanged(orientation);
        }
    }
}
