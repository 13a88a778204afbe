// Stand-in for the meeting SDK's webinar backstage (green room) state; the host reports it.
package com.belrozo.videobox.confapp.gr;

public class GRMgr {
    private static final GRMgr instance = new GRMgr();

    public static GRMgr getInstance() {
        return instance;
    }

    /** The stand-in's meetings have no backstage. */
    public boolean isInGR() {
        return false;
    }
}
