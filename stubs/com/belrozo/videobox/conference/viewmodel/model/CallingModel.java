// Stand-in for the meeting SDK's outgoing-call model: the callee as the host reports it, dropped on release.
package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.proguard.CallConnectInfo;

public class CallingModel {
    private CallConnectInfo callConnectInfo;

    public CallConnectInfo getCallConnectInfo() {
        return callConnectInfo;
    }

    public void setCallConnectInfo(CallConnectInfo callConnectInfo) {
        this.callConnectInfo = callConnectInfo;
    }

    public void release() {
        callConnectInfo = null;
    }
}
