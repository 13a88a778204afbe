// Stand-in for the meeting SDK's main-scene description: a main-scene type and its data.
package com.belrozo.videobox.conference.viewmodel.model.scene;

public class ZmMainSceneUIInfo<T> {
    private final int type;
    private final T data;

    public ZmMainSceneUIInfo(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
