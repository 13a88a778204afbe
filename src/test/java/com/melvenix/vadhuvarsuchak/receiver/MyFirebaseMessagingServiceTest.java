/*
 * Checks the push-message path from start to finish. A message with a url in its data is shown as
 * a dialog on the running home screen and is also posted as a notification. Tapping that
 * notification goes through the splash screen to the home screen, which shows the same text again.
 * A second message with no data then shows which extras the tap intent carries in that case.
 */
package com.melvenix.vadhuvarsuchak.receiver;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import testsupport.SignedInUser;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushMessageIsBroadcastAndItsNotificationOpensTheHomeScreenWithIt() throws Exception {
        // The home screen is created under a signed-in user, so it is already running when the
        // message arrives.
        SignedInUser.signIn("D102", "0");
        Robolectric.buildActivity(MainActivity.class).setup();
        String url = "http://127.0.0.1:18080/storage/event.mp4";
        // The service is created and called directly. The data map holds the url, and the
        // notification part holds the title and the body.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                Collections.singletonMap("url", url), new RemoteMessage.Notification("Event day", "Hall B opens at 10")));
        // The dialog appears only after queued work runs, so the wait lasts until one exists.
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog broadcastShown = ShadowDialog.getLatestDialog();
        // The dialog text is the body, then a blank line, then the url.
        assertEquals("Hall B opens at 10\n\n" + url, StandIns.dialogMessage());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one message has been received at this point, so index 0 is the notification it
        // posted.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hall B opens at 10", notification.extras.getString(Notification.EXTRA_TEXT));
        // The bitwise AND is non-zero only when FLAG_IMMUTABLE is set on the notification's
        // content intent.
        assertNotEquals(0, shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE);
        // Starting the splash screen with the saved intent of the content intent replays a tap on
        // the notification.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        StandIns.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The title and the url from the message reach the home screen as extras of the intent the
        // splash screen starts.
        assertEquals("Event day", home.getStringExtra("title"));
        assertEquals(url, home.getStringExtra("url"));
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // The home screen opened by the tap shows a new dialog instance, but its text matches the
        // earlier broadcast.
        assertNotSame(broadcastShown, ShadowDialog.getLatestDialog());
        assertEquals("Hall B opens at 10\n\n" + url, StandIns.dialogMessage());

        // An empty data map means this message carries no url.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                Collections.emptyMap(), new RemoteMessage.Notification("Second day", "Hall C opens at 9")));
        // This reads the tap intent of the notification at index 0 after the second message has
        // been posted.
        Intent second = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("Second day", second.getStringExtra("notification_title"));
        assertEquals("Hall C opens at 9", second.getStringExtra("notification_message"));
    }
}
