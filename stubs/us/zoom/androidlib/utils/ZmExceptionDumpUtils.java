// Stand-in for the meeting SDK's exception reporter (us.zoom.androidlib): reports to the log, the caller goes on.
package us.zoom.androidlib.utils;

import android.util.Log;

public class ZmExceptionDumpUtils {
    private static final String TAG = "ZmExceptionDumpUtils";

    public static void throwNullPointException(String where) {
        Log.e(TAG, "null value: " + where);
    }

    public static void throwRuntimeException(RuntimeException e) {
        Log.e(TAG, "runtime exception", e);
    }

    public static void throwIllegalThreadStateException(String where) {
        Log.e(TAG, "not on the main thread: " + where);
    }
}
