// Stand-in for the meeting SDK's waiting-room helper: whether admitting goes through the meeting hall.
package us.zoom.proguard;

public class WaitingRoomHelper {
    /** The stand-in's meetings have no meeting hall: participants are admitted to the meeting. */
    public static boolean useMeetingHallAdmit() {
        return false;
    }
}
