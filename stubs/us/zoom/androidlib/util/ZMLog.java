// Stand-in for the meeting SDK's log helper (us.zoom.androidlib): writes to android.util.Log.
package us.zoom.androidlib.util;

import android.util.Log;

public class ZMLog {
    private static String format(String fmt, Object... args) {
        return args == null || args.length == 0 ? fmt : String.format(fmt, args);
    }

    public static void d(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public static void i(String tag, String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public static void e(String tag, String fmt, Object... args) {
        Log.e(tag, format(fmt, args));
    }

    public static void e(String tag, Throwable t, String fmt, Object... args) {
        Log.e(tag, format(fmt, args), t);
    }
}
