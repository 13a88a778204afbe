/*
 * Exercises CandidateViewPagerActivity as reached from MainActivity's list. The title and the
 * shown page follow the swiped profile, and each visit is recorded. The contact button either runs
 * a four-digit code check or, when no views are left, sends the member to BuyNowActivity. Other
 * test classes reuse the public helpers openSecondProfile, shownPage and typeContactCode. The
 * string passed to signIn sets the member's contact-view balance, and contactViewsLeft reads it
 * back from the signed-in user's UserViewContacts entry.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.melvenix.vadhuvarsuchak.registration.BuyNowActivity;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.common.AppUtils;
import testsupport.SignedInUser;
import testsupport.StandIns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CandidateViewPagerActivityTest {

    /** The pager opened from the home list on its second profile (D103), as the user taps it. */
    public static CandidateViewPagerActivity openSecondProfile(String contactViews) throws Exception {
        SignedInUser.signIn("D102", contactViews);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 1 of the home list is D103, the second id in the list MainActivityTest asserts.
        shadowOf((ListView) main.findViewById(R.id.list_search_results)).performItemClick(1);
        return SignedInUser.next(main);
    }

    /** The page of the profile shown. */
    public static View shownPage(CandidateViewPagerActivity pager) {
        ViewPager view = pager.findViewById(R.id.pager);
        // A ViewPager keeps neighbouring pages as children too, so the page is chosen by finding
        // the title's name in its details text, not by child index.
        for (int i = 0; i < view.getChildCount(); i++) {
            View page = view.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txt_profile_details)).getText().toString().contains("Name : " + pager.getTitle())) return page;
        }
        // Failing here keeps a test from going on to assert against a neighbouring page.
        throw new AssertionError("no page for " + pager.getTitle());
    }

    private static String contactViewsLeft() throws Exception {
        // Reads the balance, as a string, for whichever Firebase user is signed in at the time.
        return (String) StandIns.value("Users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/UserViewContacts");
    }

    @Test
    public void opensAtTheTappedProfileSwipesAndRecordsEachVisit() throws Exception {
        CandidateViewPagerActivity pager = openSecondProfile("0");
        assertEquals("Priya Kulkarni", pager.getTitle());
        assertTrue(((TextView) shownPage(pager).findViewById(R.id.txt_profile_details)).getText().toString().contains("Working city : Mumbai"));

        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2);
        // Swiping to index 2 (D105) must change the title and record the visit both locally and
        // under D105's ViewedByThem node with the viewer D102.
        assertEquals("Neha Shinde", pager.getTitle());
        // The opening page, D103, counts as visited too, not only the page swiped to.
        assertTrue(AppUtils.existsById(pager, "D103", "ProfileViewed"));
        assertTrue(AppUtils.existsById(pager, "D105", "ProfileViewed"));
        assertEquals("D102", StandIns.value("ProfilesViewed/D105/ViewedByThem/D102"));
    }

    /** Asks for the shown profile's contact and types the code the dialog shows, or a wrong one. */
    public static void typeContactCode(CandidateViewPagerActivity pager, boolean right) throws Exception {
        // Keeps the dialog shown before the tap, so the wait below ends only once a new dialog
        // appears.
        Dialog before = ShadowDialog.getLatestDialog();
        shownPage(pager).findViewById(R.id.btn_view_contact).performClick();
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pulls the four digits out of the message; for example "... enter 1234 below ..." gives
        // 1234. If the pattern is absent, replaceAll returns the message unchanged.
        String code = StandIns.dialogMessage().replaceAll(".*enter (\\d{4}) below.*", "$1");
        ((EditText) codeDialog.findViewById(R.id.edit1)).setText(right ? code : "0");
        codeDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        StandIns.idleUntil(() -> true);
    }

    @Test
    public void revealsAContactForTheCodeShownAndCountsOneViewDown() throws Exception {
        CandidateViewPagerActivity pager = openSecondProfile("2");
        // A wrong code ("0") gives a toast and leaves the balance at 2; only the right code takes
        // it to 1 and shows the mobile number.
        typeContactCode(pager, false);
        assertEquals("Enter 4 digit code properly.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", contactViewsLeft());

        typeContactCode(pager, true);
        assertTrue(StandIns.dialogMessage().contains("Mobile : 5550000003"));
        assertEquals("1", contactViewsLeft());
        // The key of each reveal entry is not asserted, so the test takes the first child and
        // checks which candidate it names.
        Map<?, ?> views = (Map<?, ?>) StandIns.value("CandidateDetailedProfileViewed/D102");
        assertEquals("D103", ((Map<?, ?>) views.values().iterator().next()).get("CandidateRegID"));
    }

    @Test
    public void withNoContactViewsLeftOpensBuyNow() throws Exception {
        CandidateViewPagerActivity pager = openSecondProfile("0");
        shownPage(pager).findViewById(R.id.btn_view_contact).performClick();
        // With a balance of 0, no code dialog opens; the test waits for a started activity
        // instead, then checks that no dialog was shown and the balance stayed at 0.
        StandIns.idleUntil(() -> shadowOf(pager).peekNextStartedActivity() != null);
        assertEquals(BuyNowActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("0", contactViewsLeft());
    }
}
