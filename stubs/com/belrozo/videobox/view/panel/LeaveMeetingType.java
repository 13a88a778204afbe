// Stand-in for the meeting SDK's kinds of leave control.
package com.belrozo.videobox.view.panel;

public enum LeaveMeetingType {
    NORMAL_MEETING_LEAVE
}
