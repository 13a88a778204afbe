// Stand-in for the meeting SDK's audio selection model (PipAudioViewModel extends it): the audio selection dialog is the SDK's (logged).
package com.belrozo.videobox.conference.viewmodel.model.pip;

import us.zoom.androidlib.util.ZMLog;

public class PipSelectionModel {
    public void autoShowAudioSelectionDialog() {
        ZMLog.i("PipSelectionModel", "autoShowAudioSelectionDialog");
    }
}
