// Stand-in for the meeting SDK's app helper (us.zoom.androidlib).
package us.zoom.androidlib.utils;

import android.os.Looper;

public class ZmAppUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
