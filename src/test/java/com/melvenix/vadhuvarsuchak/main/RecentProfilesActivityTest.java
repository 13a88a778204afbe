/*
 * Tests the tabs of the recent-profiles screen and their reading of each tab's list by fragment
 * class. The first test opens a profile through the pager test and records D107 as a visitor. It
 * then checks the order of both profile tabs, the education and city of the first row, and the ids
 * in the ShortlistFragment and ViewedProfilesFragment tabs. The second test checks that a tab
 * whose view was destroyed stops following the visitors.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.search.SearchResultFragment;
import app.search.SearchResultOrderedFragment;
import app.search.ShortlistFragment;
import app.search.ViewedProfilesFragment;
import testsupport.SignedInUser;
import testsupport.StandIns;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RecentProfilesActivityTest {

    /**
     * Takes the first fragment of exactly this class. It returns null if there is none, and an
     * empty list while the list has no adapter. The count comes from the wrapped adapter, so a
     * footer is left out, while the items come from the outer adapter.
     */
    private static List<Object> ids(RecentProfilesActivity recent, Class<? extends Fragment> tab) {
        for (Fragment fragment : recent.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() != tab) continue;
            ListAdapter adapter = ((ListView) fragment.getView().findViewById(R.id.list_search_results)).getAdapter();
            List<Object> ids = new ArrayList<>();
            for (int i = 0; adapter != null && i < ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount(); i++) ids.add(adapter.getItem(i));
            return ids;
        }
        return null;
    }

    @Test
    public void tabsListRecentlyAddedAndOnlineProfilesMyVisitorsAndTheProfilesIViewed() throws Exception {
        // D102 is presumably signed in by this helper.
        CandidateViewPagerActivity pager = CandidateViewPagerActivityTest.openSecondProfile("0");
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2);
        // D107 looks at this member's profile in their own pager
        StandIns.put("ProfilesViewed/D102/ViewedByThem/D107", "D107");

        RecentProfilesActivity recent = Robolectric.buildActivity(RecentProfilesActivity.class).setup().get();
        // The plain tab lists D111 down to D101. The ordered tab starts at D105 and wraps round to
        // D111 after D101.
        assertEquals(Arrays.asList("D111", "D109", "D107", "D105", "D103", "D101"), ids(recent, SearchResultFragment.class));
        assertEquals(Arrays.asList("D105", "D103", "D101", "D111", "D109", "D107"), ids(recent, SearchResultOrderedFragment.class));
        ListView added = recent.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_search_results);
        View row = added.getAdapter().getView(0, null, added);
        assertEquals("MBA HR", ((TextView) row.findViewById(R.id.txt_education)).getText().toString());
        assertEquals("Hyderabad", ((TextView) row.findViewById(R.id.txt_workingCity)).getText().toString());
        ((ViewPager) recent.findViewById(R.id.container)).setCurrentItem(3);
        // Moving to tab 3 loads its fragment. The visitor D107 appears in the ShortlistFragment
        // tab and the viewed profiles D103 and D105 in ViewedProfilesFragment.
        StandIns.idleUntil(() -> Arrays.asList("D107").equals(ids(recent, ShortlistFragment.class))
                && Arrays.asList("D103", "D105").equals(ids(recent, ViewedProfilesFragment.class)));
    }

    @Test
    public void aVisitorsTabOutOfViewNoLongerFollowsTheVisitors() throws Exception {
        SignedInUser.signIn("D102", "0");
        RecentProfilesActivity recent = Robolectric.buildActivity(RecentProfilesActivity.class).setup().get();
        // The list of tab 2 is kept so it can still be checked after its view is gone.
        ListView shown = Members.tab(recent, 2);
        StandIns.idleUntil(() -> shown.getAdapter() != null);
        // the first tab again: the visitors tab's view is destroyed
        Members.tab(recent, 0);
        StandIns.put("ProfilesViewed/D102/ViewedByThem/D107", "D107");
        StandIns.idleUntil(() -> true);
        // The kept list took no row for the new visitor. Returning to tab 2 builds a new list that
        // does show D107.
        assertEquals(0, Members.rows(shown).getCount());
        Members.tab(recent, 2);
        StandIns.idleUntil(() -> Arrays.asList("D107").equals(ids(recent, ShortlistFragment.class)));
    }
}
