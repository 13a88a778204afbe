/*
 * Base class for state screens that show a leave container. It creates the ZmLeaveContainer in its
 * constructor and, on uninit, deactivates and releases it before the base teardown.
 */
package com.belrozo.videobox.conference.ui.container.state;

import com.belrozo.videobox.conference.ui.container.ConfStateContainer;
import com.belrozo.videobox.conference.ui.container.leave.ZmLeaveContainer;

public abstract class LeaveStateContainer extends ConfStateContainer {
    protected ZmLeaveContainer leaveContainer;

    protected LeaveStateContainer() {
        super();
        this.leaveContainer = new ZmLeaveContainer();
    }

    @Override
    public void uninit() {
        // Skipped when ObserverRegistry is false, but super.uninit runs in either case.
        if (this.ObserverRegistry) {
            this.leaveContainer.setActive(false);
            this.leaveContainer.release();
        }
        super.uninit();
    }
}
