// Stand-in for the meeting SDK's web sign-in broadcast payload.
package com.belrozo.videobox.broadcast.model.pt;

public class PtWebSignInEvent {
    private final boolean signedOn;
    private final String signSite;
    private final String avatarPath;

    public PtWebSignInEvent(boolean signedOn, String signSite, String avatarPath) {
        this.signedOn = signedOn;
        this.signSite = signSite;
        this.avatarPath = avatarPath;
    }

    @Override
    public String toString() {
        return "PtWebSignInEvent{" + signedOn + ", " + signSite + ", " + avatarPath + "}";
    }
}
