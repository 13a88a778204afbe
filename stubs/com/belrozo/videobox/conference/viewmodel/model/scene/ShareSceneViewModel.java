// Stand-in for the meeting SDK's share scene model: the share view on screen.
package com.belrozo.videobox.conference.viewmodel.model.scene;

import us.zoom.proguard.UserShareViewUi;

public class ShareSceneViewModel {
    private final ShareViewState shareViewState = new ShareViewState();

    public ShareViewState getShareViewState() {
        return shareViewState;
    }

    public static class ShareViewState {
        private UserShareViewUi currentShareView;

        public UserShareViewUi getCurrentShareView() {
            return currentShareView;
        }

        public void setCurrentShareView(UserShareViewUi currentShareView) {
            this.currentShareView = currentShareView;
        }
    }
}
