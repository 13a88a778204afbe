// Stand-in for the meeting SDK's far-end camera control panel: names the participant whose camera is controlled.
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.ui.container.ConfStateContainer;

public class FeccPanel extends ConfStateContainer {
    public void setFeccUser(CmmUser user) {
        if (contentView != null) {
            ((TextView) contentView.getChildAt(0)).setText(user == null ? "" : user.getScreenName());
        }
    }
}
