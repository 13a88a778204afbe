/*
 * Checks that SearchResultAdapter2's filter narrows its rows case-insensitively by matching text
 * in the name, education, id or city lists. It also checks that a row view shows the matched
 * entry's first name, status and city.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StandIns;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapter2Test {

    @Test
    public void filtersItsRowsByNameEducationIdOrCity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The lists are parallel by index: ids, names, ages, education, cities, a blank column and
        // status. Entry 0 is therefore "D101" with "B.E. Computer".
        SearchResultAdapter2 adapter = new SearchResultAdapter2(context, asList("D101", "D103", "D105"),
                asList("Asha Patil", "Priya Kulkarni", "Neha Shinde"), asList("26 years", "24 years", "28 years"),
                asList("B.E. Computer", "B.Com", "BDS"), asList("Pune", "Mumbai", "Nagpur"), asList("", "", ""),
                asList("Single", "Single", "Divorcee"));
        // "COM" matches "B.E. Computer" and "B.Com" regardless of case, and nothing in the third
        // entry, so D101 and D103 remain.
        adapter.getFilter().filter("COM");
        // Filtering publishes its results asynchronously, so the test idles until the count
        // settles rather than asserting at once.
        StandIns.idleUntil(() -> adapter.getCount() == 2);
        assertEquals("D101", adapter.getItem(0));
        assertEquals("D103", adapter.getItem(1));

        // Lower-case "d105" matches only the id "D105".
        adapter.getFilter().filter("d105");
        StandIns.idleUntil(() -> adapter.getCount() == 1);
        View row = adapter.getView(0, null, new FrameLayout(context));
        // The name view shows only the first word of "Neha Shinde", and txt_myID carries the
        // status, not the id.
        assertEquals("Neha", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Divorcee", ((TextView) row.findViewById(R.id.txt_myID)).getText().toString());
        assertEquals("Nagpur", ((TextView) row.findViewById(R.id.txt_workingCity)).getText().toString());
    }
}
