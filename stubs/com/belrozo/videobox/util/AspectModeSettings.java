// Stand-in for the meeting SDK's video aspect setting (VideoAspectUtils extends it); the host sets it.
package com.belrozo.videobox.util;

public class AspectModeSettings {
    private static int aspectMode;

    public static int getAspectMode() {
        return aspectMode;
    }

    public static void setAspectMode(int mode) {
        aspectMode = mode;
    }
}
