// Stand-in for the meeting SDK's in-meeting data holder.
package com.belrozo.videobox.confapp.meeting.confhelper;

public class ConfDataHelper {
    private static final ConfDataHelper instance = new ConfDataHelper();

    private String lastShareUrl;

    public static ConfDataHelper getInstance() {
        return instance;
    }

    public String getLastShareUrl() {
        return lastShareUrl;
    }

    public void setLastShareUrl(String lastShareUrl) {
        this.lastShareUrl = lastShareUrl;
    }
}
