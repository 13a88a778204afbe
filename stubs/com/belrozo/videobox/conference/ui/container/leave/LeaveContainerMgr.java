// Stand-in for the meeting SDK's registry of the leave control of the screen in front.
package com.belrozo.videobox.conference.ui.container.leave;

public class LeaveContainerMgr {
    private static final LeaveContainerMgr instance = new LeaveContainerMgr();

    private ZmLeaveContainer container;

    public static LeaveContainerMgr getInstance() {
        return instance;
    }

    public ZmLeaveContainer getContainer() {
        return container;
    }

    public void setContainer(ZmLeaveContainer container) {
        this.container = container;
    }
}
