// Stand-in for the meeting SDK's scene LiveData types (the constants the code names).
package com.belrozo.videobox.conference.viewmodel.livedata;

public enum ZmSceneLiveDataType {
    ON_SCENE_CHANGING
}
