/*
 * Checks login with book ID, e-mail and password. The ID is looked up in the synced profile table.
 * A first login creates the account and writes its records under Users and UsersWithBookID. A
 * later login signs into the same account and copies its record back into the preferences.
 * Failures appear as field errors or alerts. Each test calls login, which fills the three fields
 * and presses the button, and then waits for the next screen or the error.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import app.common.PreferenceStore;
import testsupport.StandIns;

import static testsupport.StandIns.dialogMessage;
import static com.melvenix.vadhuvarsuchak.registration.SplashActivityTest.opens;
import static testsupport.StandIns.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = StandIns.reset();
        // The profiles are synced first because the entered ID is checked against them.
        StandIns.syncProfiles(context);
        // A fixed ANDROID_ID makes the device path under the user's record predictable.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        prefs = context.getSharedPreferences("VadhuVarParichayPuneChapter", 0);
        // These permissions are granted up front, so no permission request interrupts the login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS);
    }

    /** Fills the form as a user does and presses "Log In". */
    private LoginActivity login(String bookId, String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.book_id_input)).setText(bookId);
        ((TextView) login.findViewById(R.id.email_input)).setText(email);
        ((TextView) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void firstLoginCreatesTheAccountAndItsRecords() throws Exception {
        // The ID is typed in lower case but stored as D101 below, so the screen upper-cases it.
        opens(login("d101", "asha@mail.example", "pass101"), MainActivity.class);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("D101", value("UsersWithBookID/" + uid));
        assertEquals("D101", value("Users/" + uid + "/UserBookID"));
        assertEquals("asha@mail.example", value("Users/" + uid + "/UserEmailAddr"));
        assertEquals("2", value("Users/" + uid + "/UserViewerTypePref"));
        // The device record is keyed by the ANDROID_ID set in setUp, and its UserIMEINumber field
        // holds that same value.
        assertEquals("a1b2c3d4", value("Users/" + uid + "/Devices/a1b2c3d4/UserIMEINumber"));
        assertEquals("D101", prefs.getString("PREF_USER_BOOKID", null));
        // The gender comes from the profile row matching the ID.
        assertEquals("FEMALE", prefs.getString("PREF_USER_GENDER", null));
        assertTrue(prefs.getBoolean(PreferenceStore.keyUserWithBookId, false));
    }

    @Test
    public void aLaterLoginSignsInAndCopiesTheRecord() throws Exception {
        opens(login("D102", "ravi@mail.example", "pass102"), MainActivity.class);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Signing out and clearing the preferences makes the second login see an existing account
        // on what looks like a fresh install.
        FirebaseAuth.getInstance().signOut();
        prefs.edit().clear().commit();

        opens(login("D102", "ravi@mail.example", "pass102"), MainActivity.class);
        // The same uid shows that the second login signed into the account instead of creating a
        // new one.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        // The record is copied back after the next screen has opened, so the test waits for one of
        // its keys.
        StandIns.idleUntil(() -> prefs.contains("PREF_INSTALLATION_TYPE"));
        assertEquals("B", prefs.getString("PREF_INSTALLATION_TYPE", null));
        assertEquals("D102", prefs.getString("PREF_USER_BOOKID", null));
        assertEquals("ravi@mail.example", prefs.getString("PREF_USER_NAME", null));
        // PREF_USER_TYPE is stored as an int, unlike the string values around it.
        assertEquals(1, prefs.getInt("PREF_USER_TYPE", 0));
        assertTrue(prefs.getBoolean(PreferenceStore.keyUserWithBookId, false));
        assertEquals("pass102", value("Users/" + uid + "/UserPassword"));
    }

    @Test
    public void anUnknownIdOffersToRefreshTheDatabase() throws Exception {
        LoginActivity login = login("D999", "asha@mail.example", "pass101");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The bookid_wrong text is formatted with the support phone number stored by the sync in
        // setUp.
        assertEquals(String.format(context.getString(R.string.bookid_wrong), "910000000000"), dialogMessage());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the positive button dismisses the alert and starts the sync checked below.
        StandIns.idleUntil(() -> !dialog.isShowing());

        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        // The default of false means this passes only if the intent sets IS_FORCE to true.
        assertTrue(sync.getBooleanExtra("IS_FORCE", false));
        // The screen then starts LoginActivity again, and the entered ID is kept under
        // keySaveLoginRegId.
        opens(login, LoginActivity.class);
        assertEquals("D999", prefs.getString(PreferenceStore.keySaveLoginRegId, null));
    }

    @Test
    public void aWrongPasswordIsShownOnItsField() throws Exception {
        LoginActivity login = login("D101", "asha@mail.example", "pass102");
        TextView password = login.findViewById(R.id.password_input);

        // The field error is set only after the sign-in attempt fails, which happens after queued
        // work runs.
        StandIns.idleUntil(() -> password.getError() != null);
        assertEquals(context.getString(R.string.error_incorrect_password), password.getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aNetworkFailureIsShownAndTheFormComesBack() throws Exception {
        FirebaseAuth.setOffline(true);
        LoginActivity login = login("D101", "asha@mail.example", "pass101");

        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogMessage().startsWith("A network error"));
        // After the network alert, the login form is visible again.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
    }

    @Test
    public void invalidInputIsRefusedBeforeAnyLookup() throws Exception {
        // The address has no @ and the password is two characters, so both fail the screen's own
        // checks.
        LoginActivity login = login("D101", "asha.mail.example", "pa");

        assertEquals(context.getString(R.string.error_invalid_password),
                ((TextView) login.findViewById(R.id.password_input)).getError().toString());
        assertEquals(context.getString(R.string.error_invalid_emailid),
                ((TextView) login.findViewById(R.id.email_input)).getError().toString());
        // Queued work runs once here, so any lookup or screen start triggered by the click would
        // show up in the checks below.
        StandIns.idleUntil(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
