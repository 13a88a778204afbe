/*
 * Lists the other gender's profiles from the local table, reloaded on every resume, and opens the
 * tapped one in CandidateViewPagerActivity with the whole list, so the user can swipe through it.
 * It also shows push messages that arrive in the launch intent or as local broadcasts with action
 * message. It schedules the periodic interest sync, starts the Zoom SDK and routes each menu item
 * to its screen. currentBookId is a static field that the pager reads; it is set when the class
 * loads and refreshed in onCreate.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.melvenix.vadhuvarsuchak.shortlistprofile.ShortlistedActivity;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.workmanager.InterestServerSyncWorkManager;
import com.melvenix.vadhuvarsuchak.zoom.ZoomCoordinatorActivity;
import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;

import us.zoom.sdk.ZoomSDK;

import app.adapter.SearchResultAdapter;
import app.common.AppUtils;
import app.common.PreferenceStore;
import database.DatabaseManager;

/**
 * Home screen of the signed-in user: the profiles of the other gender, a tap opening them in the
 * pager; a push message shown when one arrives; and the menu leading to every other screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The signed-in user's book id (pref PREF_USER_BOOKID), the key of their Meetings,
     * ShortlistedProfiles and ProfilesViewed nodes.
     */
    public static String currentBookId = new PreferenceStore().getString2(AppController.getAppContext(), "PREF_USER_BOOKID", null);

    private final PreferenceStore prefs = new PreferenceStore();
    private ListView listView;
    private SearchResultAdapter adapter;

    /**
     * Local broadcasts are delivered on the main thread, so the receiver can show a dialog
     * directly.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMessage(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Re-read here, so a book id stored after the class was loaded is picked up.
        currentBookId = prefs.getString2(this, "PREF_USER_BOOKID", null);

        listView = findViewById(R.id.list_search_results);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> ids = new ArrayList<>();
            // Every id in the adapter goes to the pager in list order, so swiping follows the
            // list.
            for (int i = 0; i < adapter.getCount(); i++) {
                ids.add("" + adapter.getItem(i));
            }
            prefs.putString(this, "PREF_ORDER_BY", "");
            Intent intent = new Intent(this, CandidateViewPagerActivity.class);
            intent.putStringArrayListExtra("arrList_myid_intent", ids);
            // The position goes as text because the pager reads it with getStringExtra and parses
            // it.
            intent.putExtra("strPosition", "" + position);
            startActivity(intent);
        });

        // Unregistered in onDestroy; pairing the two keeps a destroyed activity from getting
        // broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("message"));
        // KEEP leaves an already scheduled sync alone, so each onCreate does not restart its
        // timer; 15 minutes is the shortest period WorkManager allows.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("InterestServerSync", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(InterestServerSyncWorkManager.class, 15, TimeUnit.MINUTES).build());
        // The SDK is started with a null listener, so the outcome of initialization is not
        // observed here.
        ZoomSDK.getInstance().initialize(getApplicationContext(), null);
        // Also covers a launch from a notification whose extras carry the message.
        showMessage(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so profiles that arrived with a data sync show up.
        loadProfiles();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /** PREF_USER_TYPE 1 (a groom) sees brides, 2 (a bride) sees grooms, anything else both. */
    private void loadProfiles() {
        // A missing PREF_USER_TYPE reads as 0, which shows both genders.
        int userType = prefs.getInt2(this, "PREF_USER_TYPE", 0);
        // For example, type 1 gives FEMALE alone and a single ? placeholder; the default 0 gives
        // both genders and ?,?.
        String[] genders = userType == 1 ? new String[]{"FEMALE"} : userType == 2 ? new String[]{"MALE"} : new String[]{"FEMALE", "MALE"};
        String table = prefs.getString2(this, "PREF_TABLE_VERSION", "0").equals("0") ? "CompleteData" : "CompleteData1";
        ArrayList<String> ids = new ArrayList<>(), names = new ArrayList<>(), ages = new ArrayList<>(), educations = new ArrayList<>(),
                cities = new ArrayList<>(), imageUrls = new ArrayList<>(), maritalStatuses = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
            // The placeholder count follows genders.length, which is one or two.
            cursor = database.rawQuery("SELECT * FROM " + table + " WHERE upper(" + DatabaseManager.genderColumn + ") IN ("
                    + (genders.length == 1 ? "?" : "?,?") + ") ORDER BY " + DatabaseManager.sortColumn, genders);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_ID)));
                names.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_NAME)));
                // For age 27 the text begins "27 years, " and the detail column follows.
                ages.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_AGE)) + " years, "
                        + cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_DETAIL)));
                educations.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_INFO)));
                cities.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_DETAILS)));
                imageUrls.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_NOTES)));
                maritalStatuses.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_EXTRA)));
            }
        } catch (Exception e) {
            // A failed query still reaches the adapter, with whatever rows were read before the
            // failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // A new adapter is built on every call instead of the old one being updated.
        adapter = new SearchResultAdapter(this, ids, names, ages, educations, cities, imageUrls, maritalStatuses);
        listView.setAdapter(adapter);
    }

    /** Shows a push message's title, text and link, as its notification or broadcast carries them. */
    private void showMessage(Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String url = intent.getStringExtra("url");
        // An intent with neither title nor message, such as an ordinary launch, shows nothing.
        if (title == null && message == null) {
            return;
        }
        // The link is appended after a blank line, so it is readable even without pressing Open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(url == null ? message : message + "\n\n" + url)
                .setNegativeButton(android.R.string.ok, null);
        if (url != null) {
            // Open passes the link to VideoStreamActivity as VideoUrl.
            builder.setPositiveButton("Open", (dialog, which) -> startActivity(new Intent(this, VideoStreamActivity.class).putExtra("VideoUrl", url)));
        }
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Searches submitted from this view go to GlobalSearchActivty, as its searchable info
        // declares.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, GlobalSearchActivty.class)));
        // Coordinators are the bureau's own accounts: the franchise sign-in (installation type "A").
        boolean coordinator = prefs.getBoolean2(this, PreferenceStore.keyIsCoordinator, false)
                || prefs.getString2(this, "PREF_INSTALLATION_TYPE", "").equals("A");
        // Both coordinator items share the one visibility decision.
        menu.findItem(R.id.menu_coordinator).setVisible(coordinator);
        menu.findItem(R.id.menu_zoom_coordinator).setVisible(coordinator);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        // Each screen case only picks a class; the single startActivity below opens it.
        switch (item.getItemId()) {
            case R.id.menu_advanced_search: screen = AdvancedSearchActivity.class; break;
            case R.id.menu_recent_profiles: screen = RecentProfilesActivity.class; break;
            case R.id.menu_requests_received: screen = MeetingReqReceivedActivity.class; break;
            case R.id.menu_requests_sent: screen = MeetingReqSentActivity.class; break;
            case R.id.menu_my_meetings: screen = MyTotalMeetingsActivity.class; break;
            case R.id.menu_my_zoom_meetings: screen = MyTotalZoomMeetingsActivity.class; break;
            case R.id.menu_present_candidates: screen = PresentCandidatesActivity.class; break;
            case R.id.menu_contacts_viewed: screen = DetailedProfileViewed.class; break;
            case R.id.menu_shortlisted: screen = ShortlistedActivity.class; break;
            case R.id.menu_edit_profile: screen = EditMyProfile.class; break;
            case R.id.menu_registration_log: screen = RegistrationLogActivity.class; break;
            case R.id.menu_organizer_contact: screen = OrganizerContactActivity.class; break;
            case R.id.menu_coordinator: screen = CoordinatorActivity.class; break;
            case R.id.menu_zoom_coordinator: screen = ZoomCoordinatorActivity.class; break;
            // Builds the authorize URL from the OAuth base, with response_type=code, the client id
            // and the redirect URL as query parameters.
            case R.id.menu_link_zoom:
                // The authorise page's answer comes back to SplashActivity through the redirect URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.zoom_oauth_url) + "authorize").buildUpon()
                        .appendQueryParameter("response_type", "code")
                        .appendQueryParameter("client_id", getString(R.string.zoom_client_id))
                        .appendQueryParameter("redirect_uri", getString(R.string.zoom_redirect_url)).build()));
                // Returns here because this case opens a browser intent and has no screen class.
                return true;
            default:
                // Unknown ids fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
