/*
 * Drives AdvancedSearchActivity under Robolectric as signed-in member D102. The tests pick a
 * filter from its list dialogs, press search and follow the result list into the profile pager.
 * The helpers open() and firstResult() hold the sign-in and the search-then-next-screen path that
 * several tests use. snackbarShows advances the main looper so that timed snackbars can appear and
 * then go. Each test checks what the activity passes on in intents (the id string, the id list and
 * the tapped position) and what it keeps for the next launch.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import testsupport.SignedInUser;
import testsupport.StandIns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchActivityTest {

    /**
     * Signs in first, so that setup() (create, start and resume) runs with member D102 already
     * signed in.
     */
    static AdvancedSearchActivity open() throws Exception {
        SignedInUser.signIn("D102", "0");
        return Robolectric.buildActivity(AdvancedSearchActivity.class).setup().get();
    }

    /** Lets the fake clock run on, 100 ms a call, so that snackbars animate and time out. */
    static boolean snackbarShows(AdvancedSearchActivity search, String text) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Looks the snackbar text up in the window's decor view, and returns false instead of
        // throwing when no snackbar is attached yet.
        TextView snackbar = search.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return snackbar != null && snackbar.getText().toString().equals(text);
    }

    @Test
    public void searchesWithTheChosenEducationListsTheMatchesOpensThePagerAndRemembersTheChoice() throws Exception {
        AdvancedSearchActivity search = open();
        search.findViewById(R.id.edtEdu).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Finds the position by its text rather than by a fixed index, so the test still picks
        // Post Graduate if the educationCategory array is reordered.
        int postGraduate = Arrays.asList(search.getResources().getStringArray(R.array.educationCategory)).indexOf("Post Graduate");
        // The item click only ticks the choice in the dialog list; the positive button then
        // commits it to the edtEdu field.
        choices.performItemClick(choices.getAdapter().getView(postGraduate, null, choices), postGraduate, postGraduate);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.idleUntil(() -> true);
        assertEquals("Post Graduate", ((TextView) search.findViewById(R.id.edtEdu)).getText().toString());

        search.findViewById(R.id.btn_advanced_search).performClick();
        // peek rather than get leaves the intent queued for the SignedInUser.next(search) call
        // that follows.
        Intent results = shadowOf(search).peekNextStartedActivity();
        // The matches go over as one quoted, bracketed id list in myIds; for Post Graduate exactly
        // three members match: D107, D109 and D111.
        assertEquals("('D107','D109','D111')", results.getStringExtra("myIds"));
        SearchResultListActivity list = SignedInUser.next(search);
        ListView rows = list.findViewById(R.id.list_search_results);
        StandIns.idleUntil(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        // Tapping row 1 must hand the pager the full id list plus the tapped index as the string
        // "1", not only the tapped id.
        shadowOf(rows).performItemClick(1);
        Intent pager = shadowOf(list).getNextStartedActivity();
        assertEquals(new ArrayList<>(Arrays.asList("D107", "D109", "D111")), pager.getStringArrayListExtra("arrList_myid_intent"));
        assertEquals("1", pager.getStringExtra("strPosition"));

        // A fresh activity, built without a new search, still shows Post Graduate, which shows
        // that the choice is kept across launches.
        Activity again = Robolectric.buildActivity(AdvancedSearchActivity.class).setup().get();
        assertEquals("Post Graduate", ((TextView) again.findViewById(R.id.edtEdu)).getText().toString());
    }

    @Test
    public void tellsOfAWrongAgeRangeAndOfNoMatch() throws Exception {
        AdvancedSearchActivity search = open();
        Spinner minAge = search.findViewById(R.id.spinner_min_age), maxAge = search.findViewById(R.id.spinner_max_age);
        // These two indices make the age range invalid, as the snackbar asserted below confirms.
        minAge.setSelection(12);
        maxAge.setSelection(2);
        search.findViewById(R.id.btn_advanced_search).performClick();
        StandIns.idleUntil(() -> snackbarShows(search, "Please Enter valid age range"));
        // A snackbar queued behind a shown one is held only weakly and can be lost to garbage collection: let the first time out.
        StandIns.idleUntil(() -> !snackbarShows(search, "Please Enter valid age range"));

        // Moving the maximum to index 20 makes the range valid, so the search runs, finds nobody
        // and must start no result screen.
        maxAge.setSelection(20);
        search.findViewById(R.id.btn_advanced_search).performClick();
        StandIns.idleUntil(() -> snackbarShows(search, "No Match Found"));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void untickingSortListsTheResultsInTheDefaultOrderAgain() throws Exception {
        AdvancedSearchActivity search = open();
        CheckBox sort = search.findViewById(R.id.check_sort_by);
        // With sort and order-by-age ticked, D103 comes first; unticking sort alone must bring
        // back the default first row D101, even though the age box stays ticked.
        sort.setChecked(true);
        ((CheckBox) search.findViewById(R.id.check_orderby_age)).setChecked(true);
        assertEquals("D103", firstResult(search));
        sort.setChecked(false);
        assertEquals("D101", firstResult(search));
    }

    /**
     * Runs one search and returns the first row of the result list it opens, waiting because the
     * list gets its adapter only after the click returns.
     */
    static String firstResult(AdvancedSearchActivity search) throws Exception {
        search.findViewById(R.id.btn_advanced_search).performClick();
        ListView rows = SignedInUser.<SearchResultListActivity>next(search).findViewById(R.id.list_search_results);
        StandIns.idleUntil(() -> rows.getAdapter() != null);
        return (String) rows.getAdapter().getItem(0);
    }

    @Test
    public void aCityTapBeforeTheCityListArrivesOffersTheBundledCities() throws Exception {
        SignedInUser.signIn("D102", "0");
        // create() alone, without start and resume, leaves the activity before its city list
        // arrives, so the tap must offer the bundled cities headed by Any City.
        AdvancedSearchActivity search = Robolectric.buildActivity(AdvancedSearchActivity.class).create().get();
        search.findViewById(R.id.edtCity).performClick();
        assertEquals("Any City", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0));
    }
}
