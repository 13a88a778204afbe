// Stand-in for the meeting SDK's device helper (us.zoom.androidlib).
package us.zoom.androidlib.utils;

import android.content.Context;

public class ZmDeviceUtils {
    public static boolean isTabletNew(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
