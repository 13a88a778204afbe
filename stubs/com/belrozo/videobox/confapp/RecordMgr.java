// Stand-in for the meeting SDK's recording of a conference instance; the host reports it.
package com.belrozo.videobox.confapp;

public class RecordMgr {
    private boolean recording;

    public boolean theMeetingisBeingRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /** The host here asks for no recording disclaimer. */
    public boolean needPromptRecordingDisclaimer() {
        return false;
    }
}
