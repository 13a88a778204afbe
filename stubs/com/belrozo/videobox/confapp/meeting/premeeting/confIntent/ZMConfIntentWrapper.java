// Stand-in for the meeting SDK's description of a meeting to start or join (ZMSwitchCallConfIntentWrapper extends it).
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

public class ZMConfIntentWrapper {
    private final String mScreenName;
    private final String mUrlAction;

    public ZMConfIntentWrapper(String screenName, String urlAction) {
        mScreenName = screenName;
        mUrlAction = urlAction;
    }

    public String getmScreenName() {
        return mScreenName;
    }

    public String getmUrlAction() {
        return mUrlAction;
    }
}
