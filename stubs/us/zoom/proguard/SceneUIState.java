// Stand-in for the meeting SDK's state of the conference scene: whether it is in front, its bandwidth, its scene.
package us.zoom.proguard;

import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

public class SceneUIState {
    private final boolean active;
    private final boolean bandwidthLimited;
    private final ZmSceneUIInfo sceneUIInfo;

    public SceneUIState(boolean active, boolean bandwidthLimited, ZmSceneUIInfo sceneUIInfo) {
        this.active = active;
        this.bandwidthLimited = bandwidthLimited;
        this.sceneUIInfo = sceneUIInfo;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isBandwidthLimited() {
        return bandwidthLimited;
    }

    public ZmSceneUIInfo getSceneUIInfo() {
        return sceneUIInfo;
    }
}
