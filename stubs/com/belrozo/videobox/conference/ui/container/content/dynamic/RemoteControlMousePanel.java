// Stand-in for the meeting SDK's remote-control mouse: a pointer shown over the share and moved to the given point.
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.view.View;

import com.belrozo.videobox.conference.ui.container.ConfStateContainer;

public class RemoteControlMousePanel extends ConfStateContainer {
    public void setMouseVisible(boolean visible) {
        if (contentView != null) {
            contentView.getChildAt(0).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void moveTo(int x, int y) {
        if (contentView != null) {
            contentView.getChildAt(0).setTranslationX(x);
            contentView.getChildAt(0).setTranslationY(y);
        }
    }
}
