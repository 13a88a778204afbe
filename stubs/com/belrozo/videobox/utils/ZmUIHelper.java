// Stand-in for the meeting SDK's UI helper: traces to the log; the stand-in's screens keep the default icons.
package com.belrozo.videobox.utils;

import android.util.Log;

public class ZmUIHelper {
    public static void trace(String message) {
        Log.d("ZmUIHelper", message);
    }

    public static boolean useWhiteIcons() {
        return false;
    }
}
