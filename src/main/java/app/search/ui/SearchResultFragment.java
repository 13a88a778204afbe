/*
 * Lists local profiles for the ids stored under the current book's my-sent-meetings node in the
 * Firebase Realtime Database. It skips "nill" entries and ids that AppUtils.existsById reports
 * under "MeetingMyReceivedDay". A value listener set in onCreateView rebuilds parallel lists on
 * every snapshot: it records each kept id's child key in valuesById, builds a quoted IN clause and
 * queries the local SQLCipher table. It then fills values from the map and displayValues from a
 * per-id column lookup, choosing the id by the user's gender preference. The lists go to a new
 * MeetingSchedulerAdapter, a row click opens CandidateViewPagerActivity at that position, and
 * onDestroyView removes the listener.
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
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class SearchResultFragment extends Fragment {
    // Declare variables
    Context context;

    private ListView listView;

    PreferenceStore preferences;
    /**
     * Parallel lists: after a query, index i of every list, values and displayValues included,
     * describes the same row. They are cleared together at the start of each snapshot.
     */
    private ArrayList<String> profileIds;
    private ArrayList<String> profileNames;
    private ArrayList<String> profileDetails;
    private ArrayList<String> profileLocations;
    private ArrayList<String> profilePhotos;
    private ArrayList<String> values;
    private ArrayList<String> displayValues;
    private ArrayList<String> ignored;
    private ArrayList<String> profileStatuses;
    View rootView;
    MeetingSchedulerAdapter adapter;

    //Query Vars
    Cursor cursor;
    private SQLiteDatabase database;
    /**
     * Maps each kept id, upper-cased, to the key of the child it came from. It is never cleared.
     * Each lookup uses an id that the current snapshot just stored, which overwrites any older
     * entry for that id.
     */
    HashMap<String,String> valuesById;
    public static int sectionNumber;
    /**
     * Holds the SQL IN list built from the latest snapshot, for example ('A1','B2').
     */
    public String idClause = "";
    private boolean noData = false;
    private boolean loaded = false;
    private boolean hasResults = false;
    private DatabaseReference mySentMeetingsRef;
    private ValueEventListener mySentMeetingsListener;

    // newInstance constructor for creating fragment with arguments
    public static SearchResultFragment newInstance(int sectionNumber) {
        SearchResultFragment fragment = new SearchResultFragment();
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

        // The context is replaced by the inflated view's context, which the listener uses for
        // preferences, existsById and the adapter.
        context = rootView.getContext();

        listView = (ListView) rootView.findViewById(R.id.list_search_results);

        sectionNumber = getArguments().getInt("section_number");

        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater1.inflate(R.layout.listview_footer, null, false);
        // The footer is added as not selectable, so it never reaches the click listener. Row
        // positions stay equal to adapter indexes.
        listView.addFooterView(footerView, null, false);

        profileIds = new ArrayList<String>();
        profileNames = new ArrayList<String>();
        profileDetails = new ArrayList<String>();
        profileLocations = new ArrayList<String>();
        profilePhotos = new ArrayList<String>();
        profileStatuses = new ArrayList<String>();
        values = new ArrayList<String>();
        displayValues = new ArrayList<String>();
        ignored = new ArrayList<String>();
        valuesById = new HashMap<String,String>();

        idClause = "";

        // This is the firebase query that gets executed to get the data.
        mySentMeetingsRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings).child(MainActivity.currentBookId).child(MeetingKeys.mySentMeetings);
        // The listener fires with the current data and then on every change. It is kept so
        // onDestroyView can detach this exact instance.
        mySentMeetingsListener = mySentMeetingsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(final com.google.firebase.database.DataSnapshot dataSnapshot) {

                try {
                    // Reset the lists and rebuild them from the current snapshot.

                    hasResults = false;
                    profileIds.clear();
                    profileNames.clear();
                    profileDetails.clear();
                    profileLocations.clear();
                    values.clear();
                    displayValues.clear();
                    profilePhotos.clear();
                    profileStatuses.clear();
                    ignored.clear();

                    if (dataSnapshot.exists()) {
                        idClause = "";
                        for (com.google.firebase.database.DataSnapshot unmatchedSnapshot : dataSnapshot.getChildren()) {
                            // Skip placeholder entries and ids already stored under "MeetingMyReceivedDay",
                            // remember each id's entry and add the id to the IN clause of the local query.
                            final String key = (String) unmatchedSnapshot.getValue();
                            // The names are swapped relative to Firebase: key is the child's value
                            // (the profile id) and value is the child's key.
                            String value = unmatchedSnapshot.getKey();
                            // A child whose value is null makes contentEquals throw, and the catch
                            // block then empties the rows.
                            if (!key.contentEquals("nill")) {
                                if(!AppUtils.existsById(context,key,"MeetingMyReceivedDay")) {
                                    hasResults = true;
                                    // Worked example: the children k1→"A1", k2→"nill" and k3→"b2"
                                    // (b2 not yet received) give valuesById {A1:k1, B2:k3} and
                                    // idClause "('A1','b2'".
                                    valuesById.put(key.toUpperCase(), value);
                                    if (idClause.isEmpty())
                                        idClause = "(";
                                    else
                                        idClause += ",";

                                    // Quotes are doubled so the id stays a single SQL string literal.
                                    idClause += ("'" + String.valueOf(key).replace("'", "''") + "'");
                                    // Empty entries keep values and displayValues one-to-one with
                                    // the kept ids. Once the query returns, both are rebuilt in
                                    // row order.
                                    values.add("");
                                    displayValues.add("");
                                }
                            }
                        }
                        // The query runs only when at least one id passed both filters and was
                        // appended.
                        if (!idClause.isEmpty()) {
                            if (idClause.length() > 1) {
                                idClause += ")";
                                PreferenceStore preferences = new PreferenceStore();
                                String TableName;
                                // PREF_TABLE_VERSION "0", or unset, selects CompleteData. Any
                                // other value selects CompleteData1.
                                if (preferences.getString(context, "PREF_TABLE_VERSION", "0").equals("0"))
                                    TableName = "CompleteData";
                                else
                                    TableName = "CompleteData1";
                                // The query that filters for the given selection.
                                database = DatabaseManager.getInstance().getDatabase();
                                // The column and the ids are both upper-cased, so matching ignores
                                // case. Rows come back in sort order, so the snapshot order is
                                // lost here. That is why values are looked up by id rather than by
                                // index.
                                String query = "SELECT * FROM " + TableName + " WHERE upper(" + DatabaseManager.COLUMN_MY_ID + ") IN " + idClause.toUpperCase();
                                query += (" ORDER BY " + DatabaseManager.COLUMN_SORT_ORDER);
                                AppUtils.logDebug("Main Activity Query Ver 2", query);
                                // The cursor is closed in the finally block, whether the query
                                // succeeds or throws.
                                cursor = database.rawQuery(query, null);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        profileIds.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_MY_ID)));
                                        profileNames.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_NAME)));
                                        // The detail text joins age and detail. For example, 27
                                        // and "Teacher" give "27 years, Teacher".
                                        profileDetails.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_AGE))+" years, "+cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_DETAIL)));
                                        profileLocations.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_LOCATION)));
                                        profilePhotos.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_PHOTO)));
                                        profileStatuses.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_STATUS)));
                                        ignored.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_MARK)));
                                    }
                                    // The placeholder entries are dropped here, so the rebuilt
                                    // lists follow profileIds exactly.
                                    values.clear();
                                    displayValues.clear();
                                    for(String id:profileIds) {
                                        // The map is keyed by the upper-cased id, as the query
                                        // matched it.
                                        values.add(valuesById.get(id.toUpperCase()));
                                        // The gender preference is read for each row. MALE, which
                                        // is also the default, looks up the display column for the
                                        // row's own id. Any other value looks it up for
                                        // currentBookId, so every row gets the same display value.
                                        String gender = preferences.getString(context, "PREF_USER_GENDER", "MALE");
                                        if (gender.contentEquals("MALE")) {
                                            displayValues.add(AppUtils.queryColumnById(id, DatabaseManager.COLUMN_DISPLAY));
                                        } else {
                                            displayValues.add(AppUtils.queryColumnById(MainActivity.currentBookId, DatabaseManager.COLUMN_DISPLAY));
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // When the node is missing, no ids are collected and the adapter below is
                        // built over empty lists.
                        noData = true;
                    }
                    // A fresh adapter is created per snapshot, with values and displayValues in
                    // the two slots that MatchListFragment fills with profileIds.
                    adapter = new MeetingSchedulerAdapter(context,
                            profileIds,
                            profileNames,
                            profileDetails,
                            profileLocations,
                            profilePhotos,
                            values,
                            displayValues,
                            4,
                            profileStatuses,
                            ignored
                    );

                    // Setting the adapter replaces the previous one. The next call redraws with
                    // the new rows.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    // The lists may be partly refilled, so the rows are emptied and the list view is told.
                    profileIds.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // A failed read is ignored, so the last rows stay visible.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This code is executed if an error occured while connecting to the Firebase server.
            }
        });



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position,

                                    long id) {

                // Get the clicked item value

                TextView itemValue = (TextView) view.findViewById(R.id.txt_myID);

                // Pass value through Intent

                if (itemValue != null) {

                    ArrayList<String> arrList_myIDs = new ArrayList<>();
                    AppUtils.logDebug("Adapter Count ", (adapter.getCount() - 1) + "");
                    // Every adapter item is copied in order. + "" turns a null item into "null",
                    // so the pager always gets a list as long as the adapter's count.
                    for (int i = 0; i <= (adapter.getCount() - 1); i++) {
                        arrList_myIDs.add(adapter.getItem(i) + "");
                    }
                    AppUtils.logDebug("Count for search is ", arrList_myIDs.size() + "");
                    PreferenceStore preferences = new PreferenceStore();
                    // PREF_ORDER_BY is stored as empty before the pager activity starts.
                    preferences.putString(context, "PREF_ORDER_BY", "");

                    Intent in = new Intent(context, CandidateViewPagerActivity.class);

                    in.putStringArrayListExtra("arrList_myid_intent", arrList_myIDs);// list of ids

                    // The position is sent as a string. Because the footer is the only extra view
                    // and it comes last, the position indexes straight into the id list.
                    in.putExtra("strPosition", position + "");

                    startActivity(in);

                }

            }

        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops snapshots from rebuilding lists and setting adapters after the view
        // is destroyed. The next onCreateView attaches a new listener.
        mySentMeetingsRef.removeEventListener(mySentMeetingsListener);
        super.onDestroyView();
    }
}
