// Stand-in for the meeting SDK's share state bar: shows the waiting message while waiting for a share.
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.widget.TextView;

import com.belrozo.videobox.conference.ui.container.ConfStateContainer;

public class ShareStatePanel extends ConfStateContainer {
    private boolean waiting;
    private String waitingMessage = "";

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public void setWaitingMessage(String waitingMessage) {
        this.waitingMessage = waitingMessage;
    }

    public void refresh() {
        if (contentView != null) {
            ((TextView) contentView.getChildAt(0)).setText(waiting ? waitingMessage : "");
        }
    }
}
