/*
 * Shows a list of candidate profiles whose ids are stored in the local PresentUser table. On every
 * resume, LoadCandidatesTask reads those ids and turns them into an IN clause. It looks them up in
 * CompleteData or CompleteData1, filters by gender when a user type is set, and fills parallel
 * lists that back a SearchResultAdapter. Tapping a row opens CandidateViewPagerActivity with every
 * listed id and the tapped position. The menu action pulls ids once from a Firebase reference,
 * inserts the new ones into PresentUser on a worker thread, then restarts the activity so the list
 * reloads.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.adapter.SearchResultAdapter;
import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;

import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import database.DatabaseManager;

import net.sqlcipher.database.SQLiteDatabase;

public class PresentCandidatesActivity extends AppCompatActivity {

    ListView listView;
    Context context;
    SearchResultAdapter adapter;
    SQLiteDatabase database;
    PreferenceStore prefs;
    String searchText = "";
    /**
     * Holds the SQL most recently built by the loader, first the id query and then the profile
     * query, which is logged.
     */
    String lastQuery = null;
    Cursor resultCursor = null;
    Cursor cursor;
    /**
     * Parallel lists: index i in each list describes the same row, in the order the profile query
     * returned it.
     */
    private ArrayList<String> profileIds, names, ages, cities, occupations, heights, photoUrls;
    /**
     * Set only by the loader, when PresentUser has no rows, and read in onPostExecute to pick the
     * empty-state layout.
     */
    Boolean noResults = false;
    private String filterText = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_listed);
        listView = (ListView) findViewById(R.id.list_short_listed);
        context = PresentCandidatesActivity.this;
        // FLAG_SECURE blocks screenshots and blanks the window in the recent-apps view, but only
        // in non-debuggable builds.
        if (!AppUtils.isDebuggable(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        prefs = new PreferenceStore();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txtMyId = (TextView) view.findViewById(R.id.txt_myID);
                ArrayList<String> arrayListMyIds = new ArrayList<String>();
                AppUtils.logDebug("Adapter Count ", "" + (adapter.getCount() - 1));
                // Copies every adapter item, as a string, in list order so the pager sees the same
                // sequence. With three rows and a tap on the second, the pager gets all three ids
                // and strPosition "1".
                for (int i = 0; i <= adapter.getCount() - 1; i++) {
                    String candidateId = adapter.getItem(i) + "";
                    arrayListMyIds.add(candidateId);
                }
                AppUtils.logDebug("Count for search is ", "" + arrayListMyIds.size());
                prefs.putString(context, "PREF_ORDER_BY", " ");
                Intent intent = new Intent(context, CandidateViewPagerActivity.class);
                intent.putStringArrayListExtra("arrList_myid_intent", arrayListMyIds);
                intent.putExtra("strPosition", "" + position);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_present_candidates, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_present_candidate) {
            // When offline nothing is fetched, yet the item is still reported as handled.
            if (AppUtils.isOnline(context, false)) {
                // A single-value listener reads the children once, ordered by key, and then stops
                // listening.
                com.google.firebase.database.FirebaseDatabase.getInstance().getReference(MeetingKeys.usersWithBookId).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        databaseError.getMessage();
                    }

                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        // Database inserts run on a separate thread so they stay off the UI thread
                        // where this callback arrives.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    database = DatabaseManager.getInstance().getDatabase();
                                    Iterable<com.google.firebase.database.DataSnapshot> children = snapshot.getChildren();
                                    for (com.google.firebase.database.DataSnapshot child : children) {
                                        // Each child's value, not its key, is taken as the id.
                                        String vaidhuvarsuchakID = child.getValue().toString();
                                        // Ids already in PresentUser are skipped, so repeated
                                        // syncs add only new ids and create no duplicates.
                                        if (!AppUtils.existsById(getApplicationContext(), vaidhuvarsuchakID, "PresentUser")) {
                                            ContentValues values = new ContentValues();
                                            values.put("myid", vaidhuvarsuchakID);
                                            database.insert("PresentUser", null, values);
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception ends the remaining inserts, but the restart
                                    // below still runs because it sits outside the try.
                                    e.printStackTrace();
                                }
                                // Restarted once the rows are in, so the new list shows them.
                                runOnUiThread(() -> {
                                    finish();
                                    startActivity(new Intent(PresentCandidatesActivity.this, PresentCandidatesActivity.class));
                                });
                            }
                        }).start();
                    }
                });

            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the activity comes to the foreground, including the return
        // from the pager.
        new LoadCandidatesTask().execute();
    }

    /**
     * Runs both queries in doInBackground and builds the adapter there; onPostExecute attaches it
     * to the list.
     */
    public class LoadCandidatesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fresh lists on each run keep rows from piling up across repeated resumes.
            profileIds = new ArrayList<>();
            names = new ArrayList<>();
            ages = new ArrayList<>();
            cities = new ArrayList<>();
            occupations = new ArrayList<>();
            heights = new ArrayList<>();
            photoUrls = new ArrayList<>();
            try {
                database = DatabaseManager.getInstance().getDatabase();
                lastQuery = "SELECT myid FROM PresentUser";
                cursor = database.rawQuery(lastQuery, null);
                String whereIN = "";
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Builds a quoted, comma-separated list. For ids A1 and B'2 the result is
                        // ('A1','B''2' before the closing bracket is added.
                        whereIN = whereIN.isEmpty() ? "(" : whereIN + ",";
                        // Quotes inside the id are doubled so they stay inside the SQL literal
                        whereIN += "'" + String.valueOf(cursor.getString(0)).replace("'", "''") + "'";
                    }
                    // An empty PresentUser table leaves whereIN empty, so no profile query runs
                    // and the empty-state layout is chosen.
                    if (cursor.getCount() == 0) {
                        noResults = true;
                    }
                }
                // whereIN is non-empty only when at least one id was read, and it then always
                // holds more than "(".
                if (!whereIN.isEmpty()) {
                    if (whereIN.length() > 1) {
                        whereIN += ")";
                        // Table version "0" selects CompleteData and any other value selects
                        // CompleteData1. User type 1 keeps female profiles, 2 keeps male, and
                        // anything else applies no gender filter. The trailing AND joins the IN
                        // clause appended next.
                        if ((prefs.getString2(context, "PREF_TABLE_VERSION", "0")).equals("0")) {
                            if (prefs.getInt2(context, "PREF_USER_TYPE", 0) == 1) {
                                lastQuery = "SELECT * FROM CompleteData where " + "upper(gender) = 'FEMALE'" + " AND";
                            } else if (prefs.getInt2(context, "PREF_USER_TYPE", 0) == 2) {
                                lastQuery = "SELECT * FROM CompleteData where " + "upper(gender) = 'MALE'" + " AND";
                            } else {
                                lastQuery = "SELECT * FROM CompleteData where";
                            }
                        } else {
                            if (prefs.getInt2(context, "PREF_USER_TYPE", 0) == 1) {
                                lastQuery = "SELECT * FROM CompleteData1 where " + "upper(gender) = 'FEMALE'" + " AND";
                            } else if (prefs.getInt2(context, "PREF_USER_TYPE", 0) == 2) {
                                lastQuery = "SELECT * FROM CompleteData1 where " + "upper(gender) = 'MALE'" + " AND";
                            } else {
                                lastQuery = "SELECT * FROM CompleteData1 where";
                            }
                        }
                        // Both the column and the id list are upper-cased, so the match ignores
                        // case: a stored "a1" matches a profile id "A1".
                        lastQuery += " upper(" + DatabaseManager.COLUMN_MY_ID + ") IN " + whereIN.toUpperCase();
                        resultCursor = database.rawQuery(lastQuery, null);
                        AppUtils.logDebug("LAST_QUERY", lastQuery);
                        if (resultCursor != null) {
                            while (resultCursor.moveToNext()) {
                                profileIds.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_MY_ID)));
                                names.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_NAME)));
                                // The age field shows the age and the profile detail together, for
                                // example "27 years, " followed by the detail text.
                                ages.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_AGE)) + " years, " + resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_PROFILE_DETAIL)));
                                cities.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_CITY)));

                                occupations.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_OCCUPATION)));
                                heights.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_HEIGHT)));
                                photoUrls.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_PHOTO_URL)));
                            }
                        }

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes both cursors, even when a query or a column lookup
                // throws.
                if (resultCursor != null)
                    resultCursor.close();
                if (cursor != null)
                    cursor.close();
            }
            // The adapter is built even after an exception, with whatever rows were collected, so
            // onPostExecute always has one to set.
            adapter = new SearchResultAdapter(context, profileIds, names, ages, cities, occupations, heights, photoUrls);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            AppUtils.logDebug("No ", "You havent shortlisted anything ");
            if (noResults) {
                // Replaces the whole content view with the empty-state layout when no ids were
                // stored.
                setContentView(R.layout.add_to_shortlist);
            }
            listView.setAdapter(adapter);
            super.onPostExecute(aVoid);
        }
    }
}
