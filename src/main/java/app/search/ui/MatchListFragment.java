/*
 * Shows a list of the local profile rows whose ids appear as child values under the current book's
 * declined-by-them node in the Firebase Realtime Database. onCreateView inflates the layout and
 * attaches a value listener to that node. On each change the listener rebuilds seven parallel
 * string lists: it joins the child values into a quoted IN clause, runs one query on the local
 * SQLCipher database, copies each row into the lists and hands them to a new
 * MeetingSchedulerAdapter. A row click sends every adapter item and the clicked position to
 * CandidateViewPagerActivity, and onDestroyView detaches the listener.
 */
package app.search.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.MeetingSchedulerAdapter;
import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.dashnamgosavi.R;

import database.DatabaseManager;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class MatchListFragment extends Fragment {
    // Declare variables
    Context context;
    private ListView listView;
    PreferenceStore preferences;
    /**
     * The seven lists are parallel: index i in each one holds a field of the same database row. So
     * they are cleared together and filled together, one entry each per cursor row.
     */
    private ArrayList<String> profileIds;
    private ArrayList<String> profileNames;
    private ArrayList<String> profileDetails;
    private ArrayList<String> profileLocations;
    private ArrayList<String> profilePhotos;
    private ArrayList<String> profileExtras;
    private ArrayList<String> profileMarks;
    View rootView;
    MeetingSchedulerAdapter adapter;

    //Query Vars
    Cursor cursor;
    private SQLiteDatabase database;
    public static int sectionNumber;
    /**
     * Holds the SQL IN list built from the latest snapshot, for example ('A1','B2'). It is reset
     * before each rebuild.
     */
    public String idClause = "";
    private boolean noData = false;
    private boolean hasResults = false;
    private DatabaseReference declinedByThemRef;
    private ValueEventListener declinedByThemListener;

    // newInstance constructor for creating fragment with arguments
    public static MatchListFragment newInstance(int sectionNumber) {
        MatchListFragment fragment = new MatchListFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Initialize the views
        context = getActivity();
        preferences = new PreferenceStore();

        rootView = inflater.inflate(R.layout.activity_search_result,
                container, false);
        // The context is replaced by the inflated view's context. The listener below uses it for
        // preferences and for the adapter.
        context = rootView.getContext();
        listView = (ListView) rootView.findViewById(R.id.list_search_results);
        sectionNumber = getArguments().getInt("section_number");
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The footer is added as not selectable, so clicks on it are not delivered as item clicks.
        // Because it sits after the rows, each row's click position equals its index in the
        // adapter.
        View footerView = inflater1.inflate(R.layout.listview_footer, null, false);
        listView.addFooterView(footerView, null, false);

        // The lists are created once per view. The listener keeps reusing them and clears them
        // before each refill.
        profileIds = new ArrayList<String>();
        profileNames = new ArrayList<String>();
        profileDetails = new ArrayList<String>();
        profileLocations = new ArrayList<String>();
        profilePhotos = new ArrayList<String>();
        profileExtras = new ArrayList<String>();
        profileMarks = new ArrayList<String>();

        idClause = "";

        // This is the firebase query that gets executed to get the data.
        declinedByThemRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings).child(MainActivity.currentBookId).child(MeetingKeys.declinedByThem);
        // addValueEventListener fires once with the node's current data and then again on every
        // change. The returned listener is kept so onDestroyView can remove the same instance.
        declinedByThemListener = declinedByThemRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(final com.google.firebase.database.DataSnapshot dataSnapshot) {


                try {
                    // Reset the lists and rebuild them from the current snapshot.

                    profileIds.clear();
                    profileNames.clear();
                    profileDetails.clear();
                    profileLocations.clear();
                    profilePhotos.clear();
                    profileExtras.clear();
                    profileMarks.clear();

                    // When the node does not exist, the lists stay empty. The adapter is still
                    // built below, so the list shows no rows.
                    if (dataSnapshot.exists()) {
                        idClause = "";
                        // Each child's value, not its key, is read as the id. A value that is not
                        // a String makes the cast throw, and control goes to the catch block.
                        for (com.google.firebase.database.DataSnapshot unmatchedSnapshot : dataSnapshot.getChildren()) {
                            // Add every id to the IN clause of the local query.
                            final String key = (String) unmatchedSnapshot.getValue();
                            // Worked example: the values A1 and then O'B produce "('A1'" and then
                            // "('A1','O''B'".
                            if (idClause.isEmpty())
                                idClause = "(";
                            else
                                idClause += ",";

                            // Quotes are doubled so the id stays a single SQL string literal.
                            idClause += ("'" + String.valueOf(key).replace("'", "''") + "'");
                        }
                        // The closing parenthesis is added, and the query run, only when at least
                        // one id was appended.
                        if (!idClause.isEmpty()) {
                            if (idClause.length() > 1) {
                                idClause += ")";
                                PreferenceStore preferences = new PreferenceStore();
                                String TableName;
                                // PREF_TABLE_VERSION set to "0", or unset (the default is "0"),
                                // selects CompleteData. Any other value selects CompleteData1.
                                if (preferences.getString(context, "PREF_TABLE_VERSION", "0").equals("0"))
                                    TableName = "CompleteData";
                                else
                                    TableName = "CompleteData1";
                                // The query that filters for the given selection.
                                database = DatabaseManager.getInstance().getDatabase();
                                // Both the id column and the whole clause are upper-cased, so the
                                // match ignores case. For example, a Firebase id a1 matches a
                                // stored A1. Rows come back in sort-order column order, not in
                                // snapshot order.
                                String query = "SELECT * FROM " + TableName + " WHERE upper(" + DatabaseManager.COLUMN_MY_ID + ") IN " + idClause.toUpperCase();
                                query += (" ORDER BY " + DatabaseManager.COLUMN_SORT_ORDER);
                                AppUtils.logDebug("Main Activity Query Ver 2", query);
                                // The cursor field is closed in the finally block on every
                                // callback, including when an exception is thrown.
                                cursor = database.rawQuery(query, null);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        profileIds.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_MY_ID)));
                                        profileNames.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_NAME)));
                                        // The detail text joins age and detail. For example, age
                                        // 27 and detail "Engineer" give "27 years, Engineer".
                                        profileDetails.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_AGE))+" years, "+cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_DETAIL)));
                                        profileLocations.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_LOCATION)));
                                        profilePhotos.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_PHOTO)));
                                        profileExtras.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_STATUS)));
                                        profileMarks.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_MARK)));
                                    }
                                }
                            }
                        }
                    } else {
                        noData = true;
                    }
                    // A new adapter is built on every snapshot. profileIds fills the id slot and
                    // also the two slots that SearchResultFragment fills with its values and
                    // displayValues lists.
                    adapter = new MeetingSchedulerAdapter(context,
                            profileIds,
                            profileNames,
                            profileDetails,
                            profileLocations,
                            profilePhotos,
                            profileIds,
                            profileIds,
                            5,
                            profileExtras,
                            profileMarks
                    );
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // The lists may be partly refilled, so the rows are emptied and the list view
                    // is told.
                    e.printStackTrace();
                    profileIds.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // Nothing is done on a failed read, so the list keeps whatever it last showed.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This code is executed if an error occured while connecting to the Firebase server.
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Get the clicked item value
                TextView itemValue = (TextView) view.findViewById(R.id.txt_myID);
                // Pass value through Intent
                if (itemValue != null) {
                    ArrayList<String> arrList_myIDs = new ArrayList<>();
                    AppUtils.logDebug("Adapter Count ", (adapter.getCount() - 1) + "");
                    // Every adapter item is gathered in order. The + "" turns each item into a
                    // string, so a null item becomes "null". The pager gets the whole list plus
                    // the position to open at.
                    for (int i = 0; i <= (adapter.getCount() - 1); i++) {
                        arrList_myIDs.add(adapter.getItem(i) + "");
                    }
                    AppUtils.logDebug("Count for search is ", arrList_myIDs.size() + "");
                    PreferenceStore preferences = new PreferenceStore();
                    // PREF_ORDER_BY is stored as empty before the pager activity starts.
                    preferences.putString(context, "PREF_ORDER_BY", "");

                    Intent in = new Intent(context, CandidateViewPagerActivity.class);
                    in.putStringArrayListExtra("arrList_myid_intent", arrList_myIDs);// list of ids
                    in.putExtra("strPosition", position + "");
                    startActivity(in);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops later snapshots from calling onDataChange and setting an
        // adapter on a destroyed view. onCreateView attaches a new listener if the view is created
        // again.
        declinedByThemRef.removeEventListener(declinedByThemListener);
        super.onDestroyView();
    }
}
