// Stand-in for the meeting SDK's video render unit: the video, audio and camera events it redraws on.
package com.belrozo.videobox.confapp.meeting.scene;

import us.zoom.proguard.UsersStatusEvent;

public interface IZmVideoRenderUnit extends IZmRenderUnit {
    void onVideoStatusChanged();

    void onVideoStatusChanged(UsersStatusEvent event);

    void onPictureReady();

    void onPictureReady(UsersStatusEvent event);

    void onAudioStatusChanged();

    void onAudioStatusChanged(UsersStatusEvent event);

    void onBeforeSwitchCamera();

    void onAfterSwitchCamera();

    void setAspectMode(int aspectMode);

    void onVideoFocusModeWhitelistChanged();
}
