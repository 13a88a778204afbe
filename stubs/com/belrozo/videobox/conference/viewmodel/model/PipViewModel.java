// Stand-in for the meeting SDK's video view model of the conference screen (PipVideoViewModel extends it): the host's requests to start the local video (logged).
package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.UserEventInfo;

public class PipViewModel {
    public void onHostRequestUnmuteVideo(UserEventInfo eventInfo) {
        ZMLog.i("PipViewModel", "onHostRequestUnmuteVideo %s", eventInfo);
    }
}
