/*
 * Builds Zoom SDK join options by copying UI flags from one shared StartMeetingOptions instance.
 * fillMeetingOption copies the common MeetingOptions fields into the object it is given, and
 * getJoinMeetingOptions adds the audio flag on top.
 */
package com.melvenix.vadhuvarsuchak.zoom;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.StartMeetingOptions;

public class ZoomMeetingUISettingHelper {

    /**
     * Private and never changed in this class, so every join gets whatever values a newly
     * constructed StartMeetingOptions holds.
     */
    private static StartMeetingOptions meetingOptions = new StartMeetingOptions();
    private static MeetingOptions fillMeetingOption(MeetingOptions opts) {
        opts.no_driving_mode = meetingOptions.no_driving_mode;
        opts.no_invite = meetingOptions.no_invite;
        opts.no_meeting_end_message = meetingOptions.no_meeting_end_message;
        opts.no_titlebar = meetingOptions.no_titlebar;
        opts.no_bottom_toolbar = meetingOptions.no_bottom_toolbar;
        opts.no_dial_in_via_phone = meetingOptions.no_dial_in_via_phone;
        opts.no_dial_out_to_phone = meetingOptions.no_dial_out_to_phone;
        opts.no_disconnect_audio = meetingOptions.no_disconnect_audio;
        opts.no_share = meetingOptions.no_share;
        opts.invite_options = meetingOptions.invite_options;
        opts.no_video = meetingOptions.no_video;
        opts.meeting_views_options = meetingOptions.meeting_views_options;
        opts.no_meeting_error_message = meetingOptions.no_meeting_error_message;
        return opts;
    }

    public static JoinMeetingOptions getJoinMeetingOptions() {
        JoinMeetingOptions opts = new JoinMeetingOptions();
        // fillMeetingOption changes opts in place and returns the same object, so its return value
        // need not be kept.
        fillMeetingOption(opts);
        opts.no_audio = meetingOptions.no_audio;
        return opts;
    }
}
