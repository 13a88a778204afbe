// Stand-in for the meeting SDK's PiP state model: the PiP screen's reactions to silent mode and to a failed conference (logged).
package com.belrozo.videobox.conference.viewmodel.model.pip;

import us.zoom.androidlib.util.ZMLog;

public class PipStateModel {
    public void onSilentModeChanged() {
        ZMLog.i("PipStateModel", "onSilentModeChanged");
    }

    public void onConfFail(long errorCode) {
        ZMLog.i("PipStateModel", "onConfFail %d", errorCode);
    }
}
