/*
 * Checks three outcomes of the forgot-password screen. A known address gets a reset mail and a
 * success alert whose button returns to the chooser. An unknown address gets an error alert and no
 * mail, and so does a request made while FirebaseAuth is offline. Setup creates one account and
 * signs it out; reset fills the address, presses the button and waits for the alert.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import testsupport.StandIns;

import static testsupport.StandIns.dialogMessage;
import static com.melvenix.vadhuvarsuchak.registration.SplashActivityTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = StandIns.reset();
        // The account is created and then signed out, so it exists while no user is current.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@mail.example", "pass101");
        FirebaseAuth.getInstance().signOut();
    }

    private Activity reset(String email) throws Exception {
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((TextView) forgot.findViewById(R.id.email_input)).setText(email);
        forgot.findViewById(R.id.reset_button).performClick();
        // The wait checks for AlertDialog rather than for any dialog, so a dialog of another type
        // does not end it early.
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return forgot;
    }

    @Test
    public void aKnownAddressGetsTheResetMail() throws Exception {
        // The address is entered with a capital letter, unlike the one the account was created
        // with.
        Activity forgot = reset("Asha@mail.example");

        // The mail is recorded for the lower-case address, so the screen lower-cases the input
        // before sending.
        assertEquals(Collections.singletonList("asha@mail.example"), FirebaseAuth.getInstance().getSentResetMails());
        assertEquals(context.getString(R.string.reset_password_sent), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The success alert's positive button leads to ChooserActivity.
        opens(forgot, ChooserActivity.class);
    }

    @Test
    public void anUnknownAddressGetsTheErrorAlert() throws Exception {
        reset("ravi@mail.example");

        assertTrue(FirebaseAuth.getInstance().getSentResetMails().isEmpty());
        assertTrue(dialogMessage().startsWith("This email address is incorrect."));
    }

    @Test
    public void aNetworkFailureGetsTheErrorAlert() throws Exception {
        // While offline, the auth calls fail the way a lost network would make them fail.
        FirebaseAuth.setOffline(true);
        reset("asha@mail.example");

        assertTrue(FirebaseAuth.getInstance().getSentResetMails().isEmpty());
        assertTrue(dialogMessage().startsWith("A network error"));
    }
}
