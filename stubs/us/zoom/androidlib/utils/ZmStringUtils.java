// Stand-in for the meeting SDK's string helper (us.zoom.androidlib).
package us.zoom.androidlib.utils;

public class ZmStringUtils {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isSameString(String a, String b) {
        return isEmptyOrNull(a) ? isEmptyOrNull(b) : a.equals(b);
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }
}
