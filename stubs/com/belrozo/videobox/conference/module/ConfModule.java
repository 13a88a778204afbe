// Stand-in for the meeting SDK's conference module: whether the meeting UI is visible.
package com.belrozo.videobox.conference.module;

public class ConfModule {
    private static final ConfModule instance = new ConfModule();

    private boolean visible = true;

    public static ConfModule getInstance() {
        return instance;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
