/*
 * Checks the franchise sign-up screen. Name, mobile, e-mail and the app's master password create
 * an account recorded under Users and UsersWithEmailID with installation type A. Signing up again
 * with the same address signs into that account and copies its record back. A network failure,
 * broken form rules or a wrong master password stop the sign-up. Each test calls register, which
 * fills the four fields and presses the button.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * This must equal the value written to the preferences in setUp, because the form compares the
     * password field against that value.
     */
    private static final String MASTER = "standin-master-password";
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = StandIns.reset();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Only READ_CONTACTS is granted here, so no request for that permission interrupts the
        // form.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        prefs = context.getSharedPreferences("VadhuVarParichayPuneChapter", 0);
        // the master password as the sync stores it from the database's settings
        prefs.edit().putString(PreferenceStore.keyAppMasterPassword, MASTER).commit();
    }

    private RegisterActivity register(String name, String mobile, String email, String password) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.name)).setText(name);
        ((TextView) register.findViewById(R.id.mobile)).setText(mobile);
        ((TextView) register.findViewById(R.id.email)).setText(email);
        ((TextView) register.findViewById(R.id.password)).setText(password);
        register.findViewById(R.id.register_button).performClick();
        return register;
    }

    @Test
    public void signUpCreatesTheFranchiseAccount() throws Exception {
        // The address is typed in mixed case and stored in lower case, as the assertions below
        // show.
        opens(register("Pune Franchise", "5550100002", "Pune@Franchise.example", MASTER), MainActivity.class);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("pune@franchise.example", value("UsersWithEmailID/" + uid));
        assertEquals("A", value("Users/" + uid + "/UserInstallationType"));
        assertEquals("Pune Franchise", value("Users/" + uid + "/UserName"));
        assertEquals("5550100002", value("Users/" + uid + "/UserPhoneNumber"));
        assertEquals("A", prefs.getString("PREF_INSTALLATION_TYPE", null));
        // For this kind of account, the book ID preference holds the lower-cased address.
        assertEquals("pune@franchise.example", prefs.getString("PREF_USER_BOOKID", null));
        // The default of true means this passes only if the screen wrote false.
        assertFalse(prefs.getBoolean(PreferenceStore.keyUserWithBookId, true));
    }

    @Test
    public void aReturningFranchiseSignsInAndCopiesTheRecord() throws Exception {
        opens(register("Pune Franchise", "5550100002", "pune@franchise.example", MASTER), MainActivity.class);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();
        // The preferences are cleared but the master password is put back, since the second
        // sign-up is checked against it again.
        prefs.edit().clear().putString(PreferenceStore.keyAppMasterPassword, MASTER).commit();

        opens(register("Pune Franchise", "5550100002", "pune@franchise.example", MASTER), MainActivity.class);
        // The same uid shows that the second sign-up signed into the existing account.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        // The record is copied back after the next screen has opened, so the test waits for one of
        // its keys.
        StandIns.idleUntil(() -> prefs.contains("PREF_INSTALLATION_TYPE"));
        assertEquals("A", prefs.getString("PREF_INSTALLATION_TYPE", null));
        assertEquals("pune@franchise.example", prefs.getString("PREF_USER_BOOKID", null));
        assertEquals("pune@franchise.example", prefs.getString("PREF_USER_NAME", null));
        // PREF_DEVICE_IMEI receives the ANDROID_ID set in setUp.
        assertEquals("a1b2c3d4", prefs.getString("PREF_DEVICE_IMEI", null));
    }

    @Test
    public void aNetworkFailureIsShownAndTheFormComesBack() throws Exception {
        FirebaseAuth.setOffline(true);
        RegisterActivity register = register("Pune Franchise", "5550100002", "pune@franchise.example", MASTER);

        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogMessage().startsWith("A network error"));
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_form).getVisibility());
    }

    @Test
    public void theFormRulesAndTheMasterPasswordStopTheSignUp() throws Exception {
        // The empty name and five-digit mobile become field errors, and the wrong master password
        // becomes an alert; all three come from a single press.
        RegisterActivity register = register("", "55501", "pune@franchise.example", "not-the-master");

        assertEquals(context.getString(R.string.error_invalid_name), ((TextView) register.findViewById(R.id.name)).getError().toString());
        assertEquals(context.getString(R.string.error_invalid_mobile_length), ((TextView) register.findViewById(R.id.mobile)).getError().toString());
        assertEquals(context.getString(R.string.error_invalid_password_franchisee), dialogMessage());
        // Queued work runs once, so a sign-up started despite the errors would be caught by the
        // checks below.
        StandIns.idleUntil(() -> true);
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
