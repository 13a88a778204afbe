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
}
