// Stand-in for the meeting SDK's messenger event sink: group actions reported to the listeners.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import java.util.ArrayList;

/**
 * Sends each group action to every listener, looping over a copy of the list so a listener can
 * remove itself during the call.
 */
public class ZoomMessengerUI {
    private static final ZoomMessengerUI instance = new ZoomMessengerUI();

    private final ArrayList<SimpleZoomMessengerUIListener> listeners = new ArrayList<>();

    public static ZoomMessengerUI getInstance() {
        return instance;
    }

    public void addListener(SimpleZoomMessengerUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SimpleZoomMessengerUIListener listener) {
        listeners.remove(listener);
    }

    public void onGroupAction(int errorCode, GroupAction action, String message) {
        for (SimpleZoomMessengerUIListener listener : new ArrayList<>(listeners)) {
            listener.onGroupAction(errorCode, action, message);
        }
    }

    public static class SimpleZoomMessengerUIListener {
        public void onGroupAction(int errorCode, GroupAction action, String message) {
        }
    }
}
