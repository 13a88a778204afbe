/*
 * Shows the connecting screen. initViews sets up the inherited leave container against the
 * connecting tip layer with high priority, activates it, and then calls refreshContent, which pads
 * the root view by the current safe insets.
 */
package com.belrozo.videobox.conference.ui.container.state;

import android.view.ViewGroup;

import com.belrozo.videobox.conference.ui.container.leave.ZmLeaveContainer;
import com.belrozo.videobox.view.panel.LeaveMeetingType;

import us.zoom.proguard.SafeInsets;
import us.zoom.videomeetings.R;

public class ConnectingStateContainer extends LeaveStateContainer {
    public ConnectingStateContainer() {
        super();
    }

    @Override
    public void initViews(ViewGroup container) {
        super.initViews(container);

        // Runs after super.initViews so the leave container is set up on the same container view,
        // and the tip-layer id ties it to this screen's layout.
        this.leaveContainer.init(
            container,
            LeaveMeetingType.NORMAL_MEETING_LEAVE,
            ZmLeaveContainer.Priority.HIGH,
            getLogTag(),
            R.id.tipLayerForConnecting
        );
        this.leaveContainer.setActive(true);
        refreshContent();
    }

    @Override
    public void refreshContent() {
        // Skipped when there is no root view or no insets yet; otherwise all four sides take the
        // inset values.
        SafeInsets insets = getSafeInsets();
        if (this.rootView != null && insets != null) {
            this.rootView.setPadding(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
        }
    }

    @Override
    protected String getLogTag() {
        return "ZmConnectingStateContainer";
    }
}
