// Stand-in for the meeting SDK's recording of a conference instance; the host reports it.
package com.belrozo.videobox.confapp;

public class RecordMgr {
    private boolean recording;
    private boolean promptRecordingDisclaimer;

    public boolean theMeetingisBeingRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean needPromptRecordingDisclaimer() {
        return promptRecordingDisclaimer;
    }

    public void setPromptRecordingDisclaimer(boolean promptRecordingDisclaimer) {
        this.promptRecordingDisclaimer = promptRecordingDisclaimer;
    }
}
