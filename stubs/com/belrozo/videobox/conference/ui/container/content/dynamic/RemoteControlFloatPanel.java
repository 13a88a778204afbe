// Stand-in for the meeting SDK's remote-control float panel: its view is activated while this side controls the share.
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import com.belrozo.videobox.conference.ui.container.ConfStateContainer;

public class RemoteControlFloatPanel extends ConfStateContainer {
    public void setRemoteControlling(boolean controlling) {
        if (contentView != null) {
            contentView.setActivated(controlling);
        }
    }

    /** canControl: the local user holds the privilege; controlling: it is in use. */
    public void updateControlState(boolean canControl, boolean controlling) {
        if (contentView != null) {
            contentView.setEnabled(canControl);
            contentView.setActivated(controlling);
        }
    }
}
