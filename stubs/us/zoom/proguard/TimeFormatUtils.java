// Stand-in for the meeting SDK's date and time formatting: the device's formats.
package us.zoom.proguard;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeFormatUtils {
    public static String formatDate(Context context, long millis, boolean showWeekday) {
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | (showWeekday ? DateUtils.FORMAT_SHOW_WEEKDAY : 0));
    }

    public static String formatTime(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME);
    }
}
