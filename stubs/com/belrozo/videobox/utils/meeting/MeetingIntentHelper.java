// Stand-in for the meeting SDK's meeting starter: opens the conference activity for the meeting's URL action and screen name.
package com.belrozo.videobox.utils.meeting;

import android.content.Intent;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.conference.helper.ConfPipHelper;

import us.zoom.androidlib.app.ZMActivity;

public class MeetingIntentHelper {
    public static void startMeeting(ZMActivity activity, ZMConfIntentWrapper confIntentWrapper) {
        Intent intent = new Intent(activity, ConfPipHelper.getConfActivityClass());
        intent.putExtra("urlAction", confIntentWrapper.getmUrlAction());
        intent.putExtra("screenName", confIntentWrapper.getmScreenName());
        activity.startActivity(intent);
    }
}
