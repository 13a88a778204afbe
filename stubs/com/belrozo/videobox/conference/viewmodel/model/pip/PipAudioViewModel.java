// Stand-in for the meeting SDK's audio view model: the audio selection dialog and the host's requests to unmute (logged).
package com.belrozo.videobox.conference.viewmodel.model.pip;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.UserEventInfo;

public class PipAudioViewModel extends PipSelectionModel {
    public void autoShowAudioDialog() {
        autoShowAudioSelectionDialog();
    }

    public void onHostAskUnmute(UserEventInfo eventInfo) {
        ZMLog.i("PipAudioViewModel", "onHostAskUnmute %s", eventInfo);
    }
}
