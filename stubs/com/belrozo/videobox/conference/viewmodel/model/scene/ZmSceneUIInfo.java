// Stand-in for the meeting SDK's scene description: a scene number and its main-scene info.
package com.belrozo.videobox.conference.viewmodel.model.scene;

public class ZmSceneUIInfo {
    private final int scene;
    private final ZmMainSceneUIInfo mainSceneUIInfo;

    public ZmSceneUIInfo(int scene, ZmMainSceneUIInfo mainSceneUIInfo) {
        this.scene = scene;
        this.mainSceneUIInfo = mainSceneUIInfo;
    }

    /** The scene's videos are off for lack of bandwidth (never, here). */
    public boolean isVideoBandwidthLimited() {
        return false;
    }
}
