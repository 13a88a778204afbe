// Stand-in for the meeting SDK's video aspect setting (VideoAspectUtils extends it): the stand-in's host keeps mode 0.
package com.belrozo.videobox.util;

public class AspectModeSettings {
    public static int getAspectMode() {
        return 0;
    }
}
