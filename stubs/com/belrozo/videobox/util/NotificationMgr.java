// Stand-in for the meeting SDK's notifications: the ongoing-meeting notification.
package com.belrozo.videobox.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts one ongoing notification under a fixed id, which replaces any earlier one; from Android O,
 * it first creates a low-importance channel.
 */
public class NotificationMgr {
    private static final String CHANNEL_ID = "videobox_conf";
    private static final int CONF_NOTIFICATION_ID = 1;

    public static void showConfNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(CONF_NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_speakerphone)
                .setContentTitle(appName)
                .setOngoing(true)
                .build());
    }
}
