// Stand-in for the meeting SDK's attention-tracking event sink: its listeners would hear of attention changes, which the stand-in's host never reports.
package com.belrozo.videobox.confapp;

public class AttentionTrackEventSinkUI {
    private static final AttentionTrackEventSinkUI instance = new AttentionTrackEventSinkUI();

    public static AttentionTrackEventSinkUI getInstance() {
        return instance;
    }

    public void addListener(SimpleAttentionTrackEventSinkUIListener listener) {
    }

    public void removeListener(SimpleAttentionTrackEventSinkUIListener listener) {
    }

    public static class SimpleAttentionTrackEventSinkUIListener {
        public void OnUserAttentionStatusChanged(int userId, boolean attenToHost) {
        }
    }
}
