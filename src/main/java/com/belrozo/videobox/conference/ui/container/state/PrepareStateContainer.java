/*
 * Preparing screen: initViews sets up and activates the inherited leave container on the preparing
 * tip layer and keeps the top bar so applyInsets can pad it, while refreshContent has nothing to
 * update.
 */
package com.belrozo.videobox.conference.ui.container.state;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.ui.container.leave.ZmLeaveContainer;
import com.belrozo.videobox.view.panel.LeaveMeetingType;

import us.zoom.proguard.SafeInsets;
import us.zoom.videomeetings.R;

public class PrepareStateContainer extends LeaveStateContainer {

    /**
     * Bound in initViews; applyInsets skips the padding while it is null.
     */
    private View topBarView;

    public PrepareStateContainer() {
        super();
    }

    @Override
    public void initViews(ViewGroup container) {
        super.initViews(container);
        this.leaveContainer.init(
            container,
            LeaveMeetingType.NORMAL_MEETING_LEAVE,
            ZmLeaveContainer.Priority.HIGH,
            getLogTag(),
            R.id.tipLayerForPreparing
        );
        this.leaveContainer.setActive(true);
        this.topBarView = container.findViewById(R.id.topbar);
    }

    @Override
    public void applyInsets(@NonNull SafeInsets insets) {
        super.applyInsets(insets);
        // Skipped when ObserverRegistry is false or the top bar was not found. The bottom padding
        // is always 0, and only the left, top and right sides follow the insets.
        if (!this.ObserverRegistry) return;

        if (this.topBarView == null) return;
        this.topBarView.setPadding(insets.getLeft(), insets.getTop(), insets.getRight(), 0);
    }

    @Override
    protected String getLogTag() {
        return "ZmPrepareStateContainer";
    }

    @Override
    public void refreshContent() {
    }

}
