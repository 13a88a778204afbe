/*
 * Checks the chooser screen. Its buttons start the registration and login screens, its menu starts
 * the franchise screen and clears the app's data, its support buttons build mail and WhatsApp
 * intents from the stored contact, and a remote flag shows or hides its registration section. Each
 * test resets state, builds the activity through start, and uses click to press a view by its
 * visible text and get the intent that view starts.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvenix.vadhuvarsuchak.editprofile.RegisterNewProfileActivity;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.common.PreferenceStore;
import testsupport.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooserActivityTest {

    private Context context;
    private Activity chooser;

    @Before
    public void setUp() throws Exception {
        context = StandIns.reset();
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so its views and menu exist
        // before any click.
        chooser = Robolectric.buildActivity(ChooserActivity.class).setup().get();
    }

    /** Clicks the button showing this text and returns the screen it starts. */
    private Intent click(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case.
        chooser.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is clicked. If no view shows the text, get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
        // getNextStartedActivity removes the intent it returns, so each click checks only the
        // screen it started itself.
        return shadowOf(chooser).getNextStartedActivity();
    }

    @Test
    public void eachChoiceOpensItsScreenAndResetClearsTheData() {
        start();
        assertEquals(RegisterNewProfileActivity.class.getName(), click("New Registration").getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click("Registered User Login").getComponent().getClassName());

        ShadowActivity shadow = shadowOf(chooser);
        // The franchise item is clicked through the activity's shadow, as a user would select it
        // from the menu.
        shadow.clickMenuItem(R.id.menu_franchise_login);
        assertEquals(RegisterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The reset item is passed straight to onOptionsItemSelected as a RoboMenuItem carrying
        // only its id.
        chooser.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reset_app_data));
        // The shadow ActivityManager records that clearApplicationUserData was called, and that
        // record is what this checks.
        assertTrue(shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    @Test
    public void supportOpensMailAndWhatsAppWithTheStoredContact() {
        context.getSharedPreferences("VadhuVarParichayPuneChapter", 0).edit()
                .putString(PreferenceStore.keyAppSupportEmailAddress, "help@bureau.example")
                .putString(PreferenceStore.keyAppSupportPhoneNumber, "915550100009").commit();
        start();

        // The mail button starts a chooser, so the actual mail intent is read from its
        // EXTRA_INTENT.
        Intent mail = click("E-mail Support").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data is a bare mailto: with no address; the recipient travels in EXTRA_EMAIL
        // instead.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"help@bureau.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Intent whatsApp = click("WhatsApp Support");
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The WhatsApp link is the wa.me address followed by the stored phone number.
        assertEquals("https://wa.me/915550100009", whatsApp.getDataString());
    }

    @Test
    public void theRegistrationOptionFollowsTheRemoteSwitch() throws Exception {
        // The flag is set before the screen starts, so the first value the screen reads hides the
        // section.
        StandIns.put("ShowRegistrationOption", "false");
        start();
        View registration = chooser.findViewById(R.id.registration_layout);
        // The visibility changes only after the flag is read, which happens after queued work
        // runs, hence the wait.
        StandIns.idleUntil(() -> registration.getVisibility() == View.GONE);
        StandIns.put("ShowRegistrationOption", "true");
        // Switching the flag while the screen is open brings the section back. isShown also
        // requires every parent of the view to be visible.
        StandIns.idleUntil(registration::isShown);
    }
}
