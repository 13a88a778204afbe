// Stand-in for the meeting SDK's join confirmation model: whether the join needs a name; the confirmations go to the SDK (logged).
package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.androidlib.util.ZMLog;

public class ConfirmModel {
    private boolean nameRequired;

    public void setNameRequired(boolean nameRequired) {
        this.nameRequired = nameRequired;
    }

    public boolean isNameRequired() {
        return nameRequired;
    }

    public void confirmMeetingStatus() {
        ZMLog.i("ConfirmModel", "confirmMeetingStatus");
    }

    public void confirmPasswordAndName(String password, String screenName) {
        ZMLog.i("ConfirmModel", "confirmPasswordAndName %s", screenName);
    }
}
