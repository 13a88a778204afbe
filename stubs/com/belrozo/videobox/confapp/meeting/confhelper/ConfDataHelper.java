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

    private float currentVolume = 1f;
    private int currentWindow;
    private long playbackPosition;
    private boolean playWhenReady = true;
    private boolean muted;

    public float getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(float currentVolume) {
        this.currentVolume = currentVolume;
    }

    public int getCurrentWindow() {
        return currentWindow;
    }

    public void setCurrentWindow(int currentWindow) {
        this.currentWindow = currentWindow;
    }

    public long getPlaybackPosition() {
        return playbackPosition;
    }

    public void setPlaybackPosition(long playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public void setIsPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setIsMuted(boolean muted) {
        this.muted = muted;
    }

    /** The meeting was joined to test the camera and microphone (never, here). */
    public boolean isDeviceTestMode() {
        return false;
    }

    private String tempScreenName;

    /** The screen name the local participant just chose; the name-changed tip skips it. */
    public String getTempScreenName() {
        return tempScreenName;
    }

    public void setTempScreenName(String tempScreenName) {
        this.tempScreenName = tempScreenName;
    }
}
