// Stand-in for the meeting SDK's trace helper: writes to the log.
package com.belrozo.videobox.utils;

import android.util.Log;

public class TraceUtils {
    public static void trace(String message) {
        Log.d("TraceUtils", message);
    }
}
