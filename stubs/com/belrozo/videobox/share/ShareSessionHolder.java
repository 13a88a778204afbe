// Stand-in for the meeting SDK's holder of the local share session.
package com.belrozo.videobox.share;

public class ShareSessionHolder {
    private static final ShareSessionHolder instance = new ShareSessionHolder();

    private boolean sharing;

    public static ShareSessionHolder getInstance() {
        return instance;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }
}
