/*
 * Handles Firebase Cloud Messaging. A message that carries a notification payload is broadcast
 * inside the app and also posted as a system notification that opens SplashActivity. Both copies
 * carry the message title and body, plus the data-payload "url" value when there is one. Messages
 * without a notification payload produce no output. A refreshed token is logged and passed to a
 * method with no body.
 */
package com.melvenix.vadhuvarsuchak.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.razorpay.R;

import app.common.AppUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Expects getNotification() to be non-null, which onMessageReceived checks before calling.
     */
    private void showNotification(RemoteMessage remoteMessage, String url) {

        Intent i = new Intent(this, SplashActivity.class);
        // CLEAR_TOP means that if SplashActivity is already in the task, the activities above it
        // are closed rather than a second copy being stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("notification_title", remoteMessage.getNotification().getTitle());
        i.putExtra("notification_message", remoteMessage.getNotification().getBody());
        if (url != null)
            i.putExtra("url", url);

        PendingIntent pendingIntent;
        // Request code 0 is used for every notification, so FLAG_UPDATE_CURRENT overwrites the
        // extras of the previous pending intent, and a tap opens with the latest message.
        // FLAG_IMMUTABLE satisfies the mutability requirement on Android 12 and later.
        pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intent = new Intent("message");

        intent.putExtra("title", remoteMessage.getNotification().getTitle());
        intent.putExtra("message", remoteMessage.getNotification().getBody());
        if (url != null)
            intent.putExtra("url", url);

        // A local broadcast with action "message" reaches only receivers registered inside this
        // app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        String channelId = "default_channel";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title shown is the app name, not the message title. The body fills both the
        // collapsed text and the expanded BigTextStyle. On Android O and later, the channel's
        // importance governs the sound and priority rather than these builder settings.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setSmallIcon(com.rishteydhaage.dashnamgosavi.R.drawable.ic_noti)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setDefaults(0)
                        .setContentIntent(pendingIntent)
                        .setColor(getResources().getColor(us.zoom.videomeetings.R.color.colorAccent))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody())
                                .setBigContentTitle(getString(R.string.app_name)))

                        .setAutoCancel(true)

                ;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(com.rishteydhaage.dashnamgosavi.R.string.default_notification_channel_id),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one, so only the latest
        // message is visible.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String url = null;

        // url stays null unless the data payload has entries, and a null url adds no "url" extra
        // in showNotification.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData().get("url"));
            url = remoteMessage.getData().get("url");

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            showNotification(remoteMessage, url);

        }


    }


    @Override
    public void onNewToken(String token) {
        AppUtils.logDebug("MyFirebaseMsgService", "Refreshed token: " + token);

        // sendTokenToServer has an empty body, so the refreshed token is only logged.
        sendTokenToServer(token);
    }

    private void sendTokenToServer(String token) {
        // Intentionally does nothing.
    }
}
