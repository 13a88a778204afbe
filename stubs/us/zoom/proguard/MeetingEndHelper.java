// Stand-in for the meeting SDK's end-call helper: ends the meeting for everyone or leaves it, then closes the conference activity.
package us.zoom.proguard;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

public class MeetingEndHelper {
    public static void endMeeting(ConfUIHost host) {
        ConfInstManager.getInstance().getConfInst().leaveConference(true);
        host.finish();
    }

    public static void leaveMeeting(ConfUIHost host) {
        ConfInstManager.getInstance().getConfInst().leaveConference(false);
        host.finish();
    }
}
