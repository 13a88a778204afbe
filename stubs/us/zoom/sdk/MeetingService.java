// Stand-in for the meeting SDK's meeting service: starts a meeting as host with a ZAK or joins one as participant,
// and records each meeting it entered (startedMeetings, joinedMeetings) in place of the meeting window.
package us.zoom.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {

    public static final int MEETING_ERROR_SUCCESS = 0;
    public static final int MEETING_ERROR_INVALID_ARGUMENTS = 99;

    public final List<StartMeetingParamsWithoutLogin> startedMeetings = new ArrayList<>();
    public final List<JoinMeetingParams> joinedMeetings = new ArrayList<>();

    MeetingService() {
    }

    private static boolean isMeetingNumber(String meetingNo) {
        return meetingNo != null && meetingNo.matches("\\d{9,11}");
    }

    public int startMeetingWithParams(Context context, StartMeetingParamsWithoutLogin params, StartMeetingOptions options) {
        if (!isMeetingNumber(params.meetingNo) || params.zoomAccessToken == null || params.zoomAccessToken.isEmpty()) {
            return MEETING_ERROR_INVALID_ARGUMENTS;
        }
        startedMeetings.add(params);
        return MEETING_ERROR_SUCCESS;
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (!isMeetingNumber(params.meetingNo) || params.displayName == null || params.displayName.isEmpty()) {
            return MEETING_ERROR_INVALID_ARGUMENTS;
        }
        joinedMeetings.add(params);
        return MEETING_ERROR_SUCCESS;
    }
}
