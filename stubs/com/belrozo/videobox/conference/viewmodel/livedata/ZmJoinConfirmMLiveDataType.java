// Stand-in for the meeting SDK's join-confirmation LiveData types (the constants the code names).
package com.belrozo.videobox.conference.viewmodel.livedata;

public enum ZmJoinConfirmMLiveDataType {
    SHOW_CDPR_CONFIRM_DIALOG,
    SHOW_GDPR_CONFIRM_DIALOG,
    SHOW_GUEST_PARTICIPANT_LOGIN_WHEN_JOIN,
    SHOW_JOIN_WEBINAR_DISCLAIMER,
    SHOW_LOGIN_WHEN_JOIN,
    SHOW_NAME_PASSWORD,
    SHOW_NET_ERROR_DIALOG,
    SHOW_ON_ZOOM_JOIN_DISCLAIMER,
    SHOW_PREVIEW_VIDEO_DIALOG,
    SHOW_PRIVACY_DISCLAIMER,
    SHOW_UNMUTE_AUDIO_PRIVACY_WHEN_JOIN_MEETING,
    START_PREVIEW
}
