// Stand-in for the meeting SDK's conference state model: what the waiting-for-host screen shows, as the host reports it.
package com.belrozo.videobox.conference.viewmodel.model;

import com.belrozo.videobox.conference.viewmodel.model.pip.BaseConfModel;

import us.zoom.proguard.WaitJoinInfo;

public class ConfStateModel extends BaseConfModel {
    private WaitJoinInfo waitJoinInfo;

    public WaitJoinInfo getWaitJoinInfo() {
        return waitJoinInfo;
    }

    public void setWaitJoinInfo(WaitJoinInfo waitJoinInfo) {
        this.waitJoinInfo = waitJoinInfo;
    }
}
