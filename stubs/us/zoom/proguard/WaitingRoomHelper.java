// Stand-in for the meeting SDK's waiting-room helper: whether admitting goes through the meeting hall.
package us.zoom.proguard;

public class WaitingRoomHelper {
    private static boolean meetingHallAdmit;

    public static boolean useMeetingHallAdmit() {
        return meetingHallAdmit;
    }

    public static void setMeetingHallAdmit(boolean meetingHallAdmit) {
        WaitingRoomHelper.meetingHallAdmit = meetingHallAdmit;
    }
}
