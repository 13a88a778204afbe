// Stand-in for the meeting SDK's UI command types (the constants the code names).
package com.belrozo.videobox.conference.model.message;

public enum ZmConfUICmdType {
    ANNOTATE_SAVE_ANNOTATION,
    DISMISS_SAVE_ANNOTATIONS_DIALOG,
    DOWNLOAD_TEMP_VB_STATUS,
    JB_CONFIRM_VERIFY_MEETING_INFO_RESULT,
    JB_REQUEST_REAL_NAME_AUTH_SMS,
    SETTING_STATUS_CHANGED,
    SHARE_ACTIVE_USER_CHANGED,
    UPDATE_SAVE_ANNOTATIONS_DIALOG
}
