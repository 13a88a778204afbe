// Stand-in for the meeting SDK's join-confirmation LiveData types (the constants the code names).
package com.belrozo.videobox.conference.viewmodel.livedata;

public enum ZmJoinConfirmMLiveDataType {
    START_PREVIEW
}
