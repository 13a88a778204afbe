// Stand-in for the meeting SDK's switch-call dialog: on confirmation it leaves this meeting and starts or joins the other one.
package com.belrozo.videobox.conference.ui.dialog;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.utils.meeting.MeetingIntentHelper;

import us.zoom.androidlib.app.ZMActivity;

public class ZmSwitchCallDialog extends SwitchCallDialog {
    @Override
    protected void onSwitchConfirmed(String urlAction, String screenName, boolean confidence) {
        ConfInstManager.getInstance().getDefaultConfInst().leaveConference(false);
        MeetingIntentHelper.startMeeting((ZMActivity) requireActivity(), new ZMConfIntentWrapper(screenName, urlAction));
    }
}
