// Stand-in for the meeting SDK's conference LiveData types (the constants the code names).
package com.belrozo.videobox.conference.viewmodel.livedata;

public enum ZmConfLiveDataType {
    MY_VIDEO_ROTATION_CHANGED
}
