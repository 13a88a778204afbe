// Stand-in for the meeting SDK's main-process app: the signed-in profile, the messenger and the shared-file manager.
package com.belrozo.videobox.ptapp;

public class PTApp {
    private static final PTApp instance = new PTApp();

    private final ZoomMessenger zoomMessenger = new ZoomMessenger();
    private final ZoomFileContentMgr zoomFileContentMgr = new ZoomFileContentMgr();
    private PTUserProfile currentUserProfile;
    private String urlAction = "";

    public static PTApp getInstance() {
        return instance;
    }

    /** The host signs a profile in from the given web site; null signs out. */
    public void signIn(PTUserProfile profile, String urlAction) {
        this.currentUserProfile = profile;
        this.urlAction = urlAction;
    }

    public String getUrlAction() {
        return urlAction;
    }

    public boolean isWebSignedOn() {
        return currentUserProfile != null;
    }

    public PTUserProfile getCurrentUserProfile() {
        return currentUserProfile;
    }

    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    public ZoomFileContentMgr getZoomFileContentMgr() {
        return zoomFileContentMgr;
    }
}
