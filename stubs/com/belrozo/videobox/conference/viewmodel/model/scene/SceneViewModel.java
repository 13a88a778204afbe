// Stand-in for the meeting SDK's scene view model: turns conference events into updates of the registered scene UIs.
package com.belrozo.videobox.conference.viewmodel.model.scene;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.proguard.SceneUiRegistry;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserStatusInfo;

public class SceneViewModel {
    private final SceneUiRegistry uiRegistry = new SceneUiRegistry();

    public SceneUiRegistry getUiRegistry() {
        return uiRegistry;
    }

    /** The scene UI runs once the meeting is connected. */
    public boolean isSceneUiEnabled() {
        return ConfInstManager.getInstance().getConfStatus().isConfConnected();
    }

    private VideoSessionMgr getVideoObj() {
        return ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
    }

    /** The video views show the active speaker, once there is one. */
    public void refreshUI() {
        long activeUserId = getVideoObj().getActiveUserID();
        if (activeUserId != 0) {
            uiRegistry.onActiveVideoChanged(new UserEventInfo(1, activeUserId));
        }
    }

    public void onConfOneToOne() {
        refreshUI();
    }

    public void onConfReady() {
        refreshUI();
    }

    public void onSceneReady() {
        refreshUI();
    }

    public void onAutoStartMyVideo() {
        refreshUI();
    }

    public void onUserUiEvents(int eventType, Object eventData) {
        refreshUI();
    }

    public void onVideoStatusChanged(UserStatusInfo statusInfo) {
        refreshUI();
    }

    public void onVideoDataSizeChanged(UserStatusInfo statusInfo) {
        refreshUI();
    }

    public void onVideoSendingStatusChanged() {
        uiRegistry.onSendingStateChanged(getVideoObj().isVideoStarted());
    }

    public void onMyVideoStatusChanged() {
        onVideoSendingStatusChanged();
    }

    public void onMyVideoRotationChanged(int rotation) {
        uiRegistry.onMyVideoRotationChanged(rotation);
    }

    /** The join's meeting info was checked; the video views show the meeting as it is. */
    public void onMeetingInfoChecked() {
        refreshUI();
    }
}
