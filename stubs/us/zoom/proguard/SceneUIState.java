// Stand-in for the meeting SDK's state of the conference scene: whether it is in front and its scene.
package us.zoom.proguard;

import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

public class SceneUIState {
    private final boolean active;
    private final ZmSceneUIInfo sceneUIInfo;

    public SceneUIState(boolean active, ZmSceneUIInfo sceneUIInfo) {
        this.active = active;
        this.sceneUIInfo = sceneUIInfo;
    }

    public boolean isActive() {
        return active;
    }

    /** The network here is never too slow for video. */
    public boolean isBandwidthLimited() {
        return false;
    }

    public ZmSceneUIInfo getSceneUIInfo() {
        return sceneUIInfo;
    }
}
