// Stand-in for the meeting SDK's picture-in-picture state: the stand-in's meeting is never shown in PiP.
package com.belrozo.videobox.conference.module;

public class PipStateManager {
    private static final PipStateManager instance = new PipStateManager();

    public static PipStateManager getInstance() {
        return instance;
    }

    public boolean isInPipMode() {
        return false;
    }
}
