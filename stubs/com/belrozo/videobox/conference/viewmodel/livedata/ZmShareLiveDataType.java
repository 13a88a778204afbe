// Stand-in for the meeting SDK's share LiveData types (the constants the code names).
package com.belrozo.videobox.conference.viewmodel.livedata;

public enum ZmShareLiveDataType {
    ON_SHARE_ACTIVE_USER,
    ON_USER_GET_REMOTE_CONTROL_PRIVILEGE,
    REMOTE_CONTROL_MOUSE_MOVE_TO,
    REMOTE_CONTROL_STARTED,
    SHARE_EVENT_MY_SHARE_STATUS_CHANGED,
    SHARE_EVENT_OTHER_SHARE_STATUS_CHANGED,
    SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED,
    SHARE_UPDATESHARINGTITLE,
    SHOW_SHARE_WAIT,
    SWITCHOUT_FROM_SHARE
}
