package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rishteydhaage.dashnamgosavi.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import testsupport.StandIns;

/** Members of the data set meeting one another (they take turns through SignedInUser.switchTo): the pager, the tabs, the day's slots. */
public final class Members {

    private Members() {
    }

    /** Fresh stand-ins with the data set in the local tables. */
    public static Context start() throws Exception {
        Context context = StandIns.reset();
        StandIns.syncProfiles(context);
        return context;
    }

    /** The list of the tab at this position of a tabbed screen, once the tab has shown. */
    public static ListView tab(FragmentActivity activity, int position) throws Exception {
        ViewPager pager = activity.findViewById(R.id.container);
        pager.setCurrentItem(position);
        StandIns.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position)
                .getView().findViewById(R.id.list_search_results);
    }

    /** The rows of a list, without its footer. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static Intent pagerOn(String... ids) {
        return new Intent(RuntimeEnvironment.getApplication(), CandidateViewPagerActivity.class)
                .putStringArrayListExtra("arrList_myid_intent", new ArrayList<>(Arrays.asList(ids))).putExtra("strPosition", "0");
    }

    public static CandidateViewPagerActivity pager(Intent intent) throws Exception {
        CandidateViewPagerActivity pager = Robolectric.buildActivity(CandidateViewPagerActivity.class, intent).setup().get();
        StandIns.idleUntil(() -> true);
        return pager;
    }

    /** D102 asked D101; both have the day's slots, 14:30 the only one free for both. */
    public static void interestAndSlots() {
        StandIns.put("Meetings/D102/SentRequests/D101", "D101");
        StandIns.put("Meetings/D101/ReceivedRequests/D102", "D102");
        StandIns.put("Meetings/D101/Day", map("1000", "nill", "1430", "nill", "1100", "D104"));
        StandIns.put("Meetings/D102/Day", map("1000", "D103", "1430", "nill", "1100", "nill"));
    }

    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** Accepts the shown profile's interest at the first slot offered. */
    public static AlertDialog accept(CandidateViewPagerActivity pager) throws Exception {
        pager.findViewById(R.id.btn_accept_interest).performClick();
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
