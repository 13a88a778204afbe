// Stand-in for the meeting SDK's report-a-participant flow: opens the report screen (a dialog fragment here).
package com.belrozo.videobox.confapp.meeting.report;

import androidx.fragment.app.DialogFragment;

import us.zoom.androidlib.app.ZMActivity;

public class ZmInMeetingReportMgr {
    private static final ZmInMeetingReportMgr instance = new ZmInMeetingReportMgr();

    public static ZmInMeetingReportMgr getInstance() {
        return instance;
    }

    public void startReport(ZMActivity activity) {
        new DialogFragment().show(activity.getSupportFragmentManager(), ZmInMeetingReportMgr.class.getName());
    }
}
