// Stand-in for the meeting SDK's meeting to switch to from the current one: start or join, and the confidence flag.
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

public class ZMSwitchCallConfIntentWrapper extends ZMConfIntentWrapper {
    private final boolean start;
    private final boolean confidence;

    public ZMSwitchCallConfIntentWrapper(String screenName, String urlAction, boolean start, boolean confidence) {
        super(screenName, urlAction);
        this.start = start;
        this.confidence = confidence;
    }

    public boolean isStart() {
        return start;
    }

    public boolean isConfidence() {
        return confidence;
    }
}
