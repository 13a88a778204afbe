// Stand-in for the meeting SDK's choice of conference instance and share source for a screen.
package com.belrozo.videobox.conference.module.confinst;

import us.zoom.proguard.ConfInstUser;

public class ConfInstSelector {
    private static final ConfInstSelector instance = new ConfInstSelector();

    private ConfInstUser shareSource = new ConfInstUser(1, 0);

    public static ConfInstSelector getInstance() {
        return instance;
    }

    /** One meeting here: the PiP screen and the main one show the default instance. */
    public int getConfInstType(boolean isPip) {
        return 1;
    }

    public ConfInstUser getShareSource(boolean isPip) {
        return shareSource;
    }

    /** The host names the participant whose share is shown. */
    public void setShareSource(ConfInstUser shareSource) {
        this.shareSource = shareSource;
    }
}
