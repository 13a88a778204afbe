// Stand-in for the meeting SDK's top bar of the silent-mode screens: shows or hides the bar it is given.
package com.belrozo.videobox.conference.ui.container.control;

import android.view.View;
import android.view.ViewGroup;

public class ZmTopBarController {
    private ViewGroup topBar;

    public void init(ViewGroup topBar) {
        this.topBar = topBar;
    }

    public void refresh(boolean hidden, boolean showMeetingNumber) {
        if (topBar != null) {
            topBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public void release() {
        topBar = null;
    }
}
