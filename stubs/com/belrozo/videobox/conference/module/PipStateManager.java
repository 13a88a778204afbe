// Stand-in for the meeting SDK's picture-in-picture state: whether the meeting is shown in PiP, and who follows it.
package com.belrozo.videobox.conference.module;

import java.util.ArrayList;

public class PipStateManager {
    private static final PipStateManager instance = new PipStateManager();

    private final ArrayList<Runnable> listeners = new ArrayList<>();
    private boolean inPipMode;

    public static PipStateManager getInstance() {
        return instance;
    }

    public boolean isInPipMode() {
        return inPipMode;
    }

    /** The host enters or leaves PiP; the listeners run. */
    public void setInPipMode(boolean inPipMode) {
        this.inPipMode = inPipMode;
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }
}
