/*
 * Checks DetailedProfileViewed, the list of members whose contacts were revealed, which is read
 * from the local DetailedContacts table. The first test fills that table end to end: it reveals
 * two contacts through the pager helpers and then creates MyMeetingSchedulerService. The other
 * tests insert rows straight into the table through DatabaseManager. Together they cover the count
 * dialog in the options menu, a reload on resume after an empty first load, and rows with no
 * viewed time.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.viewpager.widget.ViewPager;

import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.common.AppUtils;
import database.DatabaseManager;
import testsupport.SignedInUser;
import testsupport.StandIns;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DetailedProfileViewedTest {

    @Test
    public void listsTheContactsRevealedWithTheirBalance() throws Exception {
        CandidateViewPagerActivity pager = CandidateViewPagerActivityTest.openSecondProfile("2");
        CandidateViewPagerActivityTest.typeContactCode(pager, true);
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2);
        // The second reveal, on D105 after the swipe, uses up the last of the balance of 2.
        CandidateViewPagerActivityTest.typeContactCode(pager, true);
        // the background watcher the worker starts copies the views into the local table
        Robolectric.buildService(MyMeetingSchedulerService.class).create();
        // Waits for both ids, because the copy into the local table is not finished when create
        // returns.
        StandIns.idleUntil(() -> AppUtils.existsById(pager, "D103", "DetailedContacts") && AppUtils.existsById(pager, "D105", "DetailedContacts"));

        DetailedProfileViewed viewed = Robolectric.buildActivity(DetailedProfileViewed.class).setup().get();
        ListView list = viewed.findViewById(R.id.list_short_listed);
        StandIns.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        TextView city = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_workingCity);
        // Row order is not asserted, so the first row's city may belong to either revealed member.
        assertTrue(Arrays.asList("Mumbai", "Nagpur").contains(city.getText().toString()));
        // Fills a MenuBuilder from the activity's own menu, so the count item can be selected
        // without an action bar.
        MenuBuilder menu = new MenuBuilder(viewed);
        viewed.onCreateOptionsMenu(menu);
        viewed.onOptionsItemSelected(menu.findItem(R.id.menu_contact_viewed_count));
        // Two views used from a balance of 2 leaves 0; the padding spaces are part of the dialog
        // text and must match exactly.
        assertEquals("Viewed                  : 2\nRemaining            : 0", StandIns.dialogMessage());
    }

    @Test
    public void contactsViewedAfterAnEmptyFirstLoadAreListedOnReturn() throws Exception {
        SignedInUser.signIn("D102", "0");
        ActivityController<DetailedProfileViewed> viewed = Robolectric.buildActivity(DetailedProfileViewed.class).setup();
        // loadingDialog is read directly, and the wait ends once the first load finishes with
        // nothing to list.
        StandIns.idleUntil(() -> !viewed.get().loadingDialog.isShowing());
        // With no rows, the list view is absent from the layout altogether, not merely empty.
        assertNull(viewed.get().findViewById(R.id.list_short_listed));

        DatabaseManager.getInstance().getDatabase().execSQL("INSERT INTO DetailedContacts VALUES ('D103', '1700000000', 'Pixel')");
        // Pausing and resuming must reload the table, so the row inserted after the first load now
        // appears.
        viewed.pause().resume();
        StandIns.idleUntil(() -> !viewed.get().loadingDialog.isShowing());
        ListView list = viewed.get().findViewById(R.id.list_short_listed);
        assertEquals("D103", list.getAdapter().getItem(0));
    }

    @Test
    public void contactsWithoutAViewedTimeAreListedWithoutOne() throws Exception {
        Members.start();
        // Only myid is given, so every other column, the viewed time included, is left unset for
        // both rows.
        DatabaseManager.getInstance().getDatabase().execSQL("INSERT INTO DetailedContacts (myid) VALUES (?), (?)", new Object[]{"D103", "D105"});
        DetailedProfileViewed viewed = Robolectric.buildActivity(DetailedProfileViewed.class).setup().get();
        ListView list = viewed.findViewById(R.id.list_short_listed);
        StandIns.idleUntil(() -> list.getAdapter() != null);
        // A row with no viewed time must hide its status view rather than show an empty one.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.view_profile_status).getVisibility());
    }
}
