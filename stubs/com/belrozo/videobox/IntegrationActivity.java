// Stand-in for the meeting SDK's integration activity: tells the app that started the meeting how it ended (no such app here: logged).
package com.belrozo.videobox;

import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.util.ZMLog;

public class IntegrationActivity {
    public static void notifyMeetingEnd(FragmentActivity activity, String integrationInfo) {
        ZMLog.i("IntegrationActivity", "notifyMeetingEnd %s", integrationInfo);
    }

    public static void notifyMeetingLeave(FragmentActivity activity, String integrationInfo) {
        ZMLog.i("IntegrationActivity", "notifyMeetingLeave %s", integrationInfo);
    }
}
