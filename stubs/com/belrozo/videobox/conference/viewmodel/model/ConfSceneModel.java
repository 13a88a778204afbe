// Stand-in for the meeting SDK's scene model: the scene the conference screen shows.
package com.belrozo.videobox.conference.viewmodel.model;

import com.belrozo.videobox.conference.module.ConfModule;

import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

import us.zoom.proguard.SceneUIState;

public class ConfSceneModel {
    private ZmSceneUIInfo sceneUIInfo;

    public void switchScene(ZmSceneUIInfo info) {
        sceneUIInfo = info;
    }

    public void resetScene() {
        sceneUIInfo = null;
    }

    /** A new user batch leaves the scene as it is; its views refresh on ON_USER_UI_EVENTS. */
    public void onUserEventsReceived() {
    }

    /** The scene is active while the meeting UI is visible. */
    public SceneUIState getSceneState() {
        return new SceneUIState(ConfModule.getInstance().isVisible(), sceneUIInfo);
    }

    /** The changes below would make the SDK's scene refresh; the stand-in's scene has nothing to redraw. */
    public void onAttached() {
    }

    public void onUserUiEvent() {
    }

    public void onMyselfHostChanged() {
    }

    public void onAttendeeVideoLayoutChanged() {
    }

    public void onMyAudioSourceTypeChanged() {
    }

    public void onRecvVideoPrivilegeChanged() {
    }

    public void onAvatarPermissionChanged() {
    }

    public void refreshVideoLayout() {
    }

    public void updateScene(boolean force) {
    }

    /** The scene model switches its own scenes. */
    public ConfSceneModel getSceneController() {
        return this;
    }

    /** True when the switch is handled here: in PiP the scene stays as it is. */
    public boolean checkSwitchScene(boolean inPip) {
        return inPip;
    }
}
