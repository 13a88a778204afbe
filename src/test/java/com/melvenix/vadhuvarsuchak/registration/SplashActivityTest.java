/*
 * Checks where the launcher screen leads. With nobody signed in it opens the chooser, which shows
 * a stored waiting message. With a user signed in it updates the device record, starts an unforced
 * sync and opens the home screen. The other registration tests share opens, which waits for an
 * activity to start its next screen, removes that intent and checks its class.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.auth.FirebaseAuth;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.receiver.SyncService;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import testsupport.StandIns;

import static testsupport.StandIns.dialogMessage;
import static testsupport.StandIns.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = StandIns.reset();
    }

    /** Waits until the activity starts its next screen and checks which one it is. */
    static Intent opens(Activity from, Class<?> screen) throws Exception {
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume the
        // intent read on the next line.
        StandIns.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the launcher activity as the system does; the screen after the delay is the next one. */
    private static Intent splash(Class<?> screen) throws Exception {
        // The next screen starts only after a delay, and the wait inside opens runs the looper
        // until it does.
        return opens(Robolectric.buildActivity(SplashActivity.class).setup().get(), screen);
    }

    @Test
    public void nobodySignedInOpensTheChooserWithTheWaitingMessage() throws Exception {
        // The waiting message is stored before the splash screen runs, and the chooser shows it in
        // a dialog.
        context.getSharedPreferences("VadhuVarParichayPuneChapter", 0).edit()
                .putString("PREF_WAITING_FOR_VALIDATION", "Your profile D113 waits for validation.").commit();

        Intent next = splash(ChooserActivity.class);

        // The chooser is built from the intent the splash screen started, so it receives whatever
        // that intent carries.
        Activity chooser = Robolectric.buildActivity(ChooserActivity.class, next).setup().get();
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Your profile D113 waits for validation.", dialogMessage());
        // No remote flag is set in this test, and the registration section is shown.
        assertTrue(chooser.findViewById(R.id.registration_layout).isShown());
    }

    @Test
    public void signedInUserRecordsTheDeviceStartsTheSyncAndOpensMain() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@mail.example", "pass101");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> device = new HashMap<>();
        device.put("UserIMEINumber", "a1b2c3d4");
        device.put("UserDeviceName", "Robolectric");
        // The device record is written beforehand at the same path the splash screen updates.
        StandIns.put("Users/" + uid + "/Devices/a1b2c3d4", device);

        // The time is in seconds, to compare with UserLastOnline below.
        long before = System.currentTimeMillis() / 1000;
        splash(MainActivity.class);

        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        // The default of true means this passes only if the intent sets IS_FORCE to false.
        assertFalse(sync.getBooleanExtra("IS_FORCE", true));

        String devicePath = "Users/" + uid + "/Devices/a1b2c3d4/";
        // UserLastOnline is stored as a string of seconds, so it is parsed before comparing.
        assertTrue(Long.parseLong((String) value(devicePath + "UserLastOnline")) >= before);
        // UserAppVersion receives the app's version name.
        assertEquals("4.59.2301021058", value(devicePath + "UserAppVersion"));
    }
}
