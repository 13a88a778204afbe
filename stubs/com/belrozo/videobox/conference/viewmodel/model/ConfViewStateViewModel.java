// Stand-in for the meeting SDK's view-state model: far-end camera control commands and the answers to camera-control requests.
package com.belrozo.videobox.conference.viewmodel.model;

import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;

public class ConfViewStateViewModel {
    private final HashMap<Long, Boolean> feccAnswers = new HashMap<>();
    private int feccCmds;

    public void onFeccCmd() {
        feccCmds++;
    }

    public void respondFeccRequest(boolean approve, long userId) {
        feccAnswers.put(userId, approve);
    }

    /** The answer given to a participant's request; null while unanswered. */
    public Boolean getFeccAnswer(long userId) {
        return feccAnswers.get(userId);
    }


    /** The display's changes are the SDK's to lay out (logged). */
    public void onDisplayChanged() {
        ZMLog.i("ConfViewStateViewModel", "onDisplayChanged");
    }

    public void onOrientationChanged(int orientation) {
        ZMLog.i("ConfViewStateViewModel", "onOrientationChanged %d", orientation);
    }
}
