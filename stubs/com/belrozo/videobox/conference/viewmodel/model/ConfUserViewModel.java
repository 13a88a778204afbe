// Stand-in for the meeting SDK's user view model: the pay reminder, the user status and name refreshes, the co-host assignments (logged; no payment is made here).
package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.UserEventInfo;

public class ConfUserViewModel {
    private static final String TAG = "ConfUserViewModel";

    public void showPayReminder(Long reminder) {
        ZMLog.i(TAG, "showPayReminder %d", reminder);
    }

    public void refreshUserStatus() {
        ZMLog.i(TAG, "refreshUserStatus");
    }

    public void onUserNameChanged() {
        ZMLog.i(TAG, "onUserNameChanged");
    }

    public void onCohostAssigned(UserEventInfo eventInfo) {
        ZMLog.i(TAG, "onCohostAssigned %s", eventInfo);
    }
}
