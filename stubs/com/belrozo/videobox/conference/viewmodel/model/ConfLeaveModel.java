// Stand-in for the meeting SDK's leave model: a leave for another reason leaves the meeting with that reason.
package com.belrozo.videobox.conference.viewmodel.model;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

public class ConfLeaveModel {
    public void handleLeaveReason(String leaveReason) {
        ConfInstManager.getInstance().getDefaultConfInst().notifyConfLeaveReason(leaveReason, true);
    }
}
