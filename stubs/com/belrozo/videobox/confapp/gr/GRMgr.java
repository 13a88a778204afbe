// Stand-in for the meeting SDK's webinar backstage (green room) state; the host reports it.
package com.belrozo.videobox.confapp.gr;

public class GRMgr {
    private static final GRMgr instance = new GRMgr();

    private boolean inGR;

    public static GRMgr getInstance() {
        return instance;
    }

    public boolean isInGR() {
        return inGR;
    }

    public void setInGR(boolean inGR) {
        this.inGR = inGR;
    }
}
