// Stand-in for the meeting SDK's scene model of the active video: a refresh shows the active speaker again.
package com.belrozo.videobox.conference.viewmodel.model.scene;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

public class SceneConfModel {
    private final ZmBaseConfViewModel confViewModel;

    public SceneConfModel(ZmBaseConfViewModel confViewModel) {
        this.confViewModel = confViewModel;
    }

    public void refreshScene() {
        ((SceneViewModel) confViewModel.getModel(SceneViewModel.class.getName())).refreshUI();
    }
}
