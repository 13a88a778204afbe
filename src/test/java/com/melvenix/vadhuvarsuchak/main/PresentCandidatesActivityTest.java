/*
 * Tests that the present-candidates refresh in the options menu finishes the screen and reopens it
 * listing signed-in members. As D102, it checks that the two brides signed in under
 * UsersWithBookID appear in the refreshed list in key order.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.SignedInUser;
import testsupport.StandIns;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PresentCandidatesActivityTest {

    @Test
    public void refreshTakesInTheSignedInMembersAndListsThoseOfTheOtherGender() throws Exception {
        // The second argument is passed as it stands to signIn.
        SignedInUser.signIn("D102", "0");
        // two brides signed in on their own devices
        StandIns.put("UsersWithBookID/uid-of-d101", "D101");
        StandIns.put("UsersWithBookID/uid-of-d105", "D105");
        PresentCandidatesActivity present = Robolectric.buildActivity(PresentCandidatesActivity.class).setup().get();
        StandIns.idleUntil(() -> present.findViewById(R.id.list_short_listed) == null);

        // The options menu is built by hand so the refresh item can be selected directly.
        MenuBuilder menu = new MenuBuilder(present);
        present.onCreateOptionsMenu(menu);
        present.onOptionsItemSelected(menu.findItem(R.id.menu_present_candidate));
        // Refreshing finishes this screen. SignedInUser.next builds the screen it started, whose
        // list is then read.
        StandIns.idleUntil(present::isFinishing);
        PresentCandidatesActivity refreshed = SignedInUser.next(present);
        ListView list = refreshed.findViewById(R.id.list_short_listed);
        StandIns.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("D101", list.getAdapter().getItem(0));
        assertEquals("D105", list.getAdapter().getItem(1));
    }
}
