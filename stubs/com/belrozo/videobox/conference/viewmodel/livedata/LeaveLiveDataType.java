// Stand-in for the meeting SDK's leave LiveData types (the constants the code names).
package com.belrozo.videobox.conference.viewmodel.livedata;

public enum LeaveLiveDataType {
    CONF_CANNOT_START_TOKENEXPIRE,
    LEAVE_CALL_WITH_INFO,
    LEAVE_HIDE_LEAVE_MEETING,
    LEAVE_TIP_HIDE_CANCEL_BUTTON,
    LEAVE_WITH_ERROR_CODE,
    PT_ASK_TO_LEAVE,
    SHOW_LEAVE_MEETING_UI
}
