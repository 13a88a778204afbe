// Stand-in for the meeting SDK's request of a participant to control this device's camera.
package com.belrozo.videobox.conference.viewmodel.model.ui;

public class FeccControlRequest {
    private final long userId;

    public FeccControlRequest(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
