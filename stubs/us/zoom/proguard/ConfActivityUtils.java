// Stand-in for the meeting SDK's helpers of the conference activity: close it, or leave the meeting and close it.
package us.zoom.proguard;

public class ConfActivityUtils {
    public static void finishActivity(IConfActivity activity) {
        activity.finish(false);
    }

    public static void leaveActivity(IConfActivity activity) {
        activity.finish(true);
    }

    public static void leaveMeeting(ConfActivityHost activity) {
        activity.finish(true);
    }
}
