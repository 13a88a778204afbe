/*
 * Lists the profile rows whose IDs arrive in the "myIds" extra and opens a tapped row in
 * CandidateViewPagerActivity. onCreate reads the extra and starts LoadSearchResultsTask, which
 * queries the SQLCipher database off the UI thread, fills seven parallel lists and builds a
 * SearchResultAdapter. onPostExecute then attaches the adapter on the UI thread. The click
 * listener copies every adapter item into one list and passes it along with the tapped position,
 * so the pager can move across all results.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.SearchResultAdapter;
import app.common.AppUtils;
import app.common.PreferenceStore;

import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import database.DatabaseManager;

public class SearchResultListActivity extends AppCompatActivity {

    Context context;

    ListView listView;
    PreferenceStore preferenceHelper;
    /**
     * Obtained from the DatabaseManager singleton inside doInBackground.
     */
    SQLiteDatabase database;

    /**
     * Parallel lists: index i in each list describes the same result row, in cursor order.
     */
    private ArrayList<String> idList;
    private ArrayList<String> nameList;
    private ArrayList<String> ageList;
    private ArrayList<String> infoList;
    private ArrayList<String> detailsList;
    private ArrayList<String> notesList;
    private ArrayList<String> extraList;

    SearchResultAdapter resultsAdapter;
    /**
     * Because it is placed directly after IN, this must already be a parenthesised SQL list. It is
     * uppercased to match the upper() applied to COL_MY_ID in the query.
     */
    String searchIds = "";
    private String tableName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);

        context = this;

        // FLAG_SECURE blocks screenshots and screen recording, but only in non-debuggable builds.
        if (!AppUtils.isDebuggable(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        preferenceHelper = new PreferenceStore();

        listView = (ListView) findViewById(R.id.list_search_results);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchIds = getIntent().getStringExtra("myIds");

        new LoadSearchResultsTask().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                TextView textIdTextView = (TextView) v.findViewById(R.id.txt_myID);

                ArrayList<String> arrList = new ArrayList<String>();
                AppUtils.logDebug("Adapter Count ", "" + (resultsAdapter.getCount() - 1));
                // Every item in the adapter is copied in order, so the clicked position indexes
                // the same row in arrList.
                for (int i = 0; i <= resultsAdapter.getCount() - 1; i++) {
                    arrList.add("" + resultsAdapter.getItem(i));
                }
                AppUtils.logDebug("Count for search is ", "" + arrList.size());
                Intent viewPagerIntentId = new Intent(context, CandidateViewPagerActivity.class);
                viewPagerIntentId.putStringArrayListExtra("arrList_myid_intent", arrList);
                // The position is passed as a string extra, not as an int.
                viewPagerIntentId.putExtra("strPosition", "" + position);
                startActivity(viewPagerIntentId);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs the search query in doInBackground and hands the adapter to onPostExecute through the
     * resultsAdapter field.
     */
    private class LoadSearchResultsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set by any exception during the query; onPostExecute then shows a toast.
         */
        private boolean loadFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            idList = new ArrayList<>();
            nameList = new ArrayList<>();
            ageList = new ArrayList<>();
            infoList = new ArrayList<>();
            detailsList = new ArrayList<>();
            notesList = new ArrayList<>();
            extraList = new ArrayList<>();

            Cursor cursor = null;
            try {
                String orderBy = preferenceHelper.getString(context, "PREF_ORDER_BY", "");

                database = DatabaseManager.getInstance().getDatabase();

                // A stored table version of "0" selects CompleteData; any other value selects
                // CompleteData1.
                if (preferenceHelper.getString(context, "PREF_TABLE_VERSION", "0").equals("0")) {
                    tableName = "CompleteData";
                } else {
                    tableName = "CompleteData1";
                }

                // The ORDER BY preference is appended as raw text, so it must be a complete clause
                // or empty; the default empty string leaves the rows in database order.
                String queryStr = "SELECT * FROM " + tableName + " WHERE upper(" + DatabaseManager.COL_MY_ID + ") IN " + (searchIds.toUpperCase()) + " " + orderBy;

                cursor = database.rawQuery(queryStr, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        cursor.getString(2);
                        idList.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_MY_ID)));
                        nameList.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_NAME)));
                        // Age and its detail are merged into one string, such as "25 years, "
                        // followed by the detail column.
                        ageList.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_AGE)) + " years, " + cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_AGE_DETAIL)));
                        infoList.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_INFO)));
                        detailsList.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_DETAILS)));
                        notesList.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_NOTES)));
                        extraList.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_EXTRA)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadFailed = true;
            } finally {
                // The cursor is closed whether the loop finishes or throws.
                if (cursor != null)
                    cursor.close();
            }

            // The adapter is built even after a failure, from whatever rows were read before it,
            // which may be none.
            resultsAdapter = new SearchResultAdapter(context, idList, nameList, ageList, infoList, detailsList, notesList, extraList);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            listView.setAdapter(resultsAdapter);
            if (loadFailed) {
                Toast.makeText(context, "Unable to load search results", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }

    }
}
