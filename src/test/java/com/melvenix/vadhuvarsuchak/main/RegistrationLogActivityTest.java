/*
 * Tests the registration log screen for a signed-in paid member. It checks the shown name, type,
 * remaining days, payment date and contacts left, and that the send-log menu item starts a chooser
 * wrapping a mailto: intent whose text holds the book ID. A second test removes the member's Users
 * record and expects sign-out and a fresh task started at SplashActivity.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.firebase.auth.FirebaseAuth;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.SignedInUser;
import testsupport.StandIns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationLogActivityTest {

    /**
     * Reads a TextView's text as a String so it can be compared with equals.
     */
    private static String text(RegistrationLogActivity log, int id) {
        return ((TextView) log.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInRecordWithItsRemainingDaysAndMailsIt() throws Exception {
        SignedInUser.signIn("D102", "2");
        RegistrationLogActivity log = Robolectric.buildActivity(RegistrationLogActivity.class).setup().get();
        // The fields fill once the record loads, so the test waits for the name before reading the
        // others.
        StandIns.idleUntil(() -> text(log, R.id.txt_reg_userName).equals("Member D102"));
        assertEquals("Paid User", text(log, R.id.txt_reg_installationType));
        assertEquals("Remaining days : 30 \n\nPayment On : 31-12-2022", text(log, R.id.txt_reg_remainingDays));
        assertEquals("Contacts View Remaining : 2", text(log, R.id.txt_reg_viewContacts));

        MenuBuilder menu = new MenuBuilder(log);
        log.onCreateOptionsMenu(menu);
        log.onOptionsItemSelected(menu.findItem(R.id.menu_send_log));
        // The started activity is a chooser, and the mail intent sits in its EXTRA_INTENT.
        Intent mail = shadowOf(log).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Book ID : D102"));
    }

    @Test
    public void withoutARecordSignsOutAndStartsAgain() throws Exception {
        SignedInUser.signIn("D102", "2");
        // Writing null removes the signed-in user's Users record before the screen loads it.
        StandIns.put("Users/" + FirebaseAuth.getInstance().getCurrentUser().getUid(), null);
        RegistrationLogActivity log = Robolectric.buildActivity(RegistrationLogActivity.class).setup().get();
        StandIns.idleUntil(() -> shadowOf(log).peekNextStartedActivity() != null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent restart = shadowOf(log).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK ensures the restart does not stack on the tasks left behind.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
