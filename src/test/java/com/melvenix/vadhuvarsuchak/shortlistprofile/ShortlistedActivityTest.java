/*
 * Checks the shortlist. Two profiles are shortlisted from the profile pager. ShortlistedActivity
 * then lists both, removes one with a long press and the rest with the delete-all menu item, and
 * each removal is recorded as REMOVED under ShortlistedProfiles. confirm presses the positive
 * button of the latest alert and lets queued work run. The pager helpers come from
 * CandidateViewPagerActivityTest.
 */
package com.melvenix.vadhuvarsuchak.shortlistprofile;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.viewpager.widget.ViewPager;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppUtils;
import testsupport.StandIns;

import static com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivityTest.openSecondProfile;
import static com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivityTest.shownPage;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShortlistedActivityTest {

    /**
     * Removals happen only after the positive button is pressed, so every removal step is followed
     * by this call.
     */
    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        StandIns.idleUntil(() -> true);
    }

    @Test
    public void profilesShortlistedInThePagerAreListedAndRemovedOneOrAll() throws Exception {
        // The pager opens on a profile whose shown page is shortlisted first.
        CandidateViewPagerActivity pager = openSecondProfile("0");
        shownPage(pager).findViewById(R.id.btn_shortlist).performClick();
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2);
        shownPage(pager).findViewById(R.id.btn_shortlist).performClick();
        assertEquals("ADDED", StandIns.value("ShortlistedProfiles/D102/D105/status"));

        ShortlistedActivity shortlisted = Robolectric.buildActivity(ShortlistedActivity.class).setup().get();
        ListView list = shortlisted.findViewById(R.id.list_short_listed);
        // The list gets its adapter only after queued work runs, so the wait covers both its
        // arrival and both entries.
        StandIns.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The order of the two entries is not fixed, so the position of D105 is taken from
        // whatever item 0 holds.
        int neha = list.getAdapter().getItem(0).equals("D105") ? 0 : 1;
        // The listener is called directly with no view, using the position as both position and
        // id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, neha, neha);
        confirm();
        StandIns.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("D103", list.getAdapter().getItem(0));
        // The removal also clears the entry from the ShortListed store that AppUtils.existsById
        // reads.
        assertFalse(AppUtils.existsById(shortlisted, "D105", "ShortListed"));
        assertEquals("REMOVED", StandIns.value("ShortlistedProfiles/D102/D105/status"));

        // A MenuBuilder filled by onCreateOptionsMenu lets findItem return the item as the screen
        // declares it.
        MenuBuilder menu = new MenuBuilder(shortlisted);
        shortlisted.onCreateOptionsMenu(menu);
        shortlisted.onOptionsItemSelected(menu.findItem(R.id.menu_delete_all));
        confirm();
        StandIns.idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals("REMOVED", StandIns.value("ShortlistedProfiles/D102/D103/status"));
        Dialog last = ShadowDialog.getLatestDialog();
        // With the list empty, delete-all shows no new dialog, so the latest dialog is still the
        // same instance.
        shortlisted.onOptionsItemSelected(menu.findItem(R.id.menu_delete_all));
        assertSame("nothing left to remove, nothing asked", last, ShadowDialog.getLatestDialog());
    }
}
