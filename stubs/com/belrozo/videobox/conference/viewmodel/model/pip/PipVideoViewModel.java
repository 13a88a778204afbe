// Stand-in for the meeting SDK's video view model: starts and stops the local video of the default meeting and keeps the active speaker.
package com.belrozo.videobox.conference.viewmodel.model.pip;

import android.os.Handler;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.model.PipViewModel;

import us.zoom.proguard.UserEventInfo;

public class PipVideoViewModel extends PipViewModel {
    private VideoSessionMgr getVideoObj() {
        return ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
    }

    public void startVideo(boolean fromPreview) {
        getVideoObj().setVideoStarted(true);
    }

    public void muteVideo(boolean mute) {
        getVideoObj().setVideoStarted(!mute);
    }

    /** The talking participant becomes the active speaker. */
    public void onTalkingVideo(UserEventInfo eventInfo) {
        getVideoObj().setActiveUserID(eventInfo.getUserId());
    }

    public void onActiveVideo(UserEventInfo eventInfo) {
        getVideoObj().setActiveUserID(eventInfo.getUserId());
    }

    /** True when the deck already shows this participant, so the scene needs no update. */
    public boolean onActiveVideoForDeck(UserEventInfo eventInfo) {
        if (getVideoObj().getActiveUserID() == eventInfo.getUserId()) {
            return true;
        }
        getVideoObj().setActiveUserID(eventInfo.getUserId());
        return false;
    }

    /** The meeting starts the local video on joining; the start runs on the caller's handler. */
    public void onVideoAutoStart(Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startVideo(false);
            }
        });
    }
}
