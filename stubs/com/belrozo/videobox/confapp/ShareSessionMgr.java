// Stand-in for the meeting SDK's share session of one conference instance.
package com.belrozo.videobox.confapp;

public class ShareSessionMgr {
    private boolean promptSaveAnnotation;

    public boolean needPromptSaveAnnotationInBOWhenRecvShareFromMasterRoom() {
        return promptSaveAnnotation;
    }

    /** Set by the host when a breakout room receives an annotated share from the main room. */
    public void setPromptSaveAnnotation(boolean promptSaveAnnotation) {
        this.promptSaveAnnotation = promptSaveAnnotation;
    }

    private int visibleShareStatus;
    private long remoteControlRenderInfo;

    /** 3: the visible share can be remote controlled. */
    public int getVisibleShareStatus() {
        return visibleShareStatus;
    }

    public void setVisibleShareStatus(int visibleShareStatus) {
        this.visibleShareStatus = visibleShareStatus;
    }

    /** The share sessions here belong to the default meeting. */
    public int getConfinstType() {
        return 1;
    }

    public void startRemoteControl(long renderInfo) {
        remoteControlRenderInfo = renderInfo;
    }

    /** The render of the share being remote controlled; 0 for none. */
    public long getRemoteControlRenderInfo() {
        return remoteControlRenderInfo;
    }

    /** Shares here carry no audio. */
    public boolean presenterIsSharingAudio() {
        return false;
    }
}
