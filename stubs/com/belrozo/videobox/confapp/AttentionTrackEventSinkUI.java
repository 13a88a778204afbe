// Stand-in for the meeting SDK's attention-tracking event sink: the host reports attention changes to the listeners.
package com.belrozo.videobox.confapp;

import java.util.ArrayList;

public class AttentionTrackEventSinkUI {
    private static final AttentionTrackEventSinkUI instance = new AttentionTrackEventSinkUI();

    private final ArrayList<SimpleAttentionTrackEventSinkUIListener> listeners = new ArrayList<>();

    public static AttentionTrackEventSinkUI getInstance() {
        return instance;
    }

    public void addListener(SimpleAttentionTrackEventSinkUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SimpleAttentionTrackEventSinkUIListener listener) {
        listeners.remove(listener);
    }

    public void OnUserAttentionStatusChanged(int userId, boolean attenToHost) {
        for (SimpleAttentionTrackEventSinkUIListener listener : new ArrayList<>(listeners)) {
            listener.OnUserAttentionStatusChanged(userId, attenToHost);
        }
    }

    public static class SimpleAttentionTrackEventSinkUIListener {
        public void OnUserAttentionStatusChanged(int userId, boolean attenToHost) {
        }
    }
}
