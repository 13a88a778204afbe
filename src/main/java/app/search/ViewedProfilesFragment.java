/*
 * Lists the candidate profiles recorded in the local ProfileViewed table, reloaded each time the
 * fragment resumes. onCreateView sets up the list, footer and tap handler; onResume starts
 * LoadViewedProfilesTask, which shows a blocking progress dialog, queries ids and their full rows
 * off the main thread, builds the adapter, and then installs it and dismisses the dialog. The
 * seven parallel lists and cursor fields are shared between the task and the fragment. Tapping a
 * row opens CandidateViewPagerActivity with every listed id and the tapped position.
 */
package app.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;

import app.adapter.SearchResultAdapter;
import app.common.AppUtils;
import app.common.PreferenceStore;
import database.DatabaseManager;

import net.sqlcipher.database.SQLiteDatabase;

public class ViewedProfilesFragment extends Fragment {

    Context context;
    View rootView;
    SearchResultAdapter adapter;
    PreferenceStore prefs;
    ProgressDialog progressDialog;
    /**
     * Static, so all instances share the section number of the last view created.
     */
    public static int sectionNumber;
    private SQLiteDatabase database;
    private ListView resultsList;
    private ArrayList<String> ids, names, ages, cities, photos, statuses;
    private ArrayList<String> professions;
    public String idList = "";
    /**
     * Queries and cursors are fields so the task's finally block can close whichever cursors were
     * opened.
     */
    String viewedQuery = null;
    Cursor viewedCursor = null;
    String resultQuery = null;
    Cursor resultCursor = null;
    /**
     * Set true when ProfileViewed has no rows.
     */
    Boolean noResults = false;
    private boolean loaded = false;
    private boolean refreshing = false;
    /**
     * Chosen inside the task from PREF_TABLE_VERSION on each load.
     */
    private String tableName = "";

    /**
     * Stores the section number in arguments, read back in onCreateView.
     */
    public static ViewedProfilesFragment newInstance(int sectionNumber) {
        ViewedProfilesFragment fragment = new ViewedProfilesFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ViewedProfilesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        prefs = new PreferenceStore();
        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        context = rootView.getContext();

        resultsList = (ListView) rootView.findViewById(R.id.list_search_results);

        sectionNumber = getArguments().getInt("section_number");
        LayoutInflater layoutInflaterobj = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View lva = layoutInflaterobj.inflate(R.layout.listview_footer, null, false);
        // Non-selectable footer, so taps on it reach no candidate.
        resultsList.addFooterView(lva, null, false);

        ids = new ArrayList<String>();
        names = new ArrayList<String>();
        ages = new ArrayList<String>();
        cities = new ArrayList<String>();
        professions = new ArrayList<String>();
        photos = new ArrayList<>();
        statuses = new ArrayList<>();
        idList = "";


        idList = idList + ")";
        prefs = new PreferenceStore();
        prefs.getString2(context, "PREF_TABLE_VERSION", "0").equals("0");

        database = DatabaseManager.getInstance().getDatabase();

        // A tap needs a txt_myID view in the row; the detail screen receives the full adapter list
        // so it can page through all candidates.
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txt_intid = (TextView) view.findViewById(R.id.txt_myID);

                if (txt_intid != null) {
                    ArrayList<String> intent_ViewPager = new ArrayList<>();
                    AppUtils.logDebug("Adapter Count ", "" + (adapter.getCount() - 1));
                    // Copies items 0 to getCount()-1 in display order so the position sent below
                    // matches the tapped row.
                    for (int q = 0; q <= (adapter.getCount() - 1); q++) {
                        intent_ViewPager.add("" + adapter.getItem(q));
                    }
                    AppUtils.logDebug("Count for search is ", "" + intent_ViewPager.size());
                    PreferenceStore prefs1 = new PreferenceStore();
                    prefs1.putString(context, "PREF_ORDER_BY", "");
                    Intent open_search_gosavi = new Intent(context, CandidateViewPagerActivity.class);
                    open_search_gosavi.putStringArrayListExtra("arrList_myid_intent", intent_ViewPager);
                    // Position is sent as a string, e.g. "0" for the first row.
                    open_search_gosavi.putExtra("strPosition", position + "");
                    startActivity(open_search_gosavi);

                }
            }
        });

        return rootView;
    }

    /**
     * Runs on every resume, so returning from the detail screen reloads the list from the table.
     */
    @Override
    public void onResume() {
        super.onResume();
        new ViewedProfilesFragment.LoadViewedProfilesTask().execute();
    }

    /**
     * Each run builds fresh lists and a fresh adapter rather than clearing the old ones.
     */
    public class LoadViewedProfilesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

                        // New list objects replace the old ones, so an adapter already on screen
                        // keeps its own lists until the new one is set.
                        ids = new ArrayList<String>();
                        names = new ArrayList<String>();
                        ages = new ArrayList<String>();
                        cities = new ArrayList<String>();
                        professions = new ArrayList<String>();
                        photos = new ArrayList<>();
                        statuses = new ArrayList<>();

                        try {
                            database = DatabaseManager.getInstance().getDatabase();
                            // Only the first column, myid, is read and quoted into the IN list.
                            viewedQuery = "SELECT myid FROM ProfileViewed";
                            viewedCursor = database.rawQuery(viewedQuery, null);
                            String viewedIds = "";
                            if (viewedCursor != null) {
                                while (viewedCursor.moveToNext()) {
                                    if (viewedIds.isEmpty()) {
                                        viewedIds = "(";
                                    } else {
                                        viewedIds = viewedIds + ",";
                                    }
                                    // quotes are doubled so each id stays a single SQL string literal
                                    viewedIds = viewedIds + "'" + String.valueOf(viewedCursor.getString(0)).replace("'", "''") + "'";
                                }
                                // An empty table leaves viewedIds empty, so the second query is
                                // skipped and the list comes out empty.
                                if (viewedCursor.getCount() == 0) {
                                    noResults = true;
                                }
                            }

                            // Closes the IN list only when at least one id was added.
                            if (!viewedIds.isEmpty() && viewedIds.length()>1) {
                                viewedIds = viewedIds + ")";

                                // Version "0", also the default, means CompleteData; anything else
                                // means CompleteData1.
                                String prefVer = prefs.getString2(context, "PREF_TABLE_VERSION", "0");
                                if (prefVer.equals("0")){
                                    tableName = "CompleteData";
                                } else {
                                    tableName = "CompleteData1";
                                }

                                // Uppercasing both sides makes the match case-insensitive: ids
                                // ab12 and Cd3 give upper(col) IN ('AB12','CD3').
                                resultQuery = "SELECT * FROM " + tableName + " WHERE upper(" + DatabaseManager.colMyId + ") IN " +
                                        "" + viewedIds.toUpperCase();

                                // No ORDER BY, so rows arrive in whatever order the database
                                // returns them.
                                resultCursor = database.rawQuery(resultQuery, null);
                                if (resultCursor != null) {
                                    while (resultCursor.moveToNext()) {
                                        String imagePath = resultCursor.getString(2);
                                        ids.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colMyId)));
                                        names.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colName)));
                                        // Shown age is "<age> years, <suffix>" built from two
                                        // columns.
                                        ages.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colAge)) + " years, " + resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colAgeSuffix)));
                                        cities.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colCity)));
                                        professions.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colProfession)));
                                        photos.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colPhoto)));
                                        statuses.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colStatus)));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Both cursors are closed even if a query throws; the exception is
                            // only printed and the lists keep what was read so far.
                            if (viewedCursor != null) {
                                viewedCursor.close();
                            }
                            if (resultCursor != null) {
                                resultCursor.close();
                            }
                        }

            // The adapter is built here with whatever the lists hold, empty on error or no ids.
            adapter = new SearchResultAdapter(context, ids, names, ages, cities, professions, photos, statuses);

            return null;
        }

        /**
         * Runs on the main thread, so the adapter is attached here rather than in doInBackground.
         */
        @Override
        protected void onPostExecute(Void aVoid) {


            if (progressDialog != null
                    && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            AppUtils.logDebug("No ", "You havent shortlisted anything ");
            if (noResults == true) {
            }

            // Setting the adapter replaces the previous list with the rows from this run.
            resultsList.setAdapter(adapter);
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the main thread before the query; the dialog is recreated on every load.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = null;
            progressDialog = new ProgressDialog(context);
            progressDialog
                    .setMessage("Loading list... ");
            progressDialog.show();
            // Made non-cancelable so the user waits until onPostExecute cancels it.
            progressDialog.setCancelable(false);
        }
    }
}
