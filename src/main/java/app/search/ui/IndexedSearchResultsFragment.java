/*
 * Lists the profiles whose ids sit under the current book's received-meetings node in Firebase
 * Realtime Database. A value listener reads each child, taking its value as a profile id and its
 * key as that row's subtitle. It builds a quoted SQL IN list from the ids and queries the local
 * SQLCipher table picked by a stored preference. The matching rows fill parallel lists that a
 * MeetingSchedulerAdapter shows, and tapping a row opens a pager activity over every listed item.
 * The listener is attached in onCreateView and detached in onDestroyView, so updates arrive only
 * while the view exists.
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
import database.DatabaseManager;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import net.sqlcipher.database.SQLiteDatabase;

public class IndexedSearchResultsFragment extends Fragment {

    /**
     * Static, so each onCreateView overwrites it and it holds the section number of whichever
     * instance of this class built its view last.
     */
    public static int sectionNumber;

    Context context;

    MeetingSchedulerAdapter adapter;
    View rootView;

    /**
     * Maps an upper-cased profile id to its Firebase child key, so subtitles can be matched to
     * rows again after the SQL ORDER BY changes their order.
     */
    HashMap<String, String> idByName;
    Cursor cursor;
    private SQLiteDatabase database;
    private ListView listView;
    /**
     * The list fields below run in parallel: index i in each belongs to the same displayed row.
     */
    private ArrayList<String> names;
    private ArrayList<String> ids;
    private ArrayList<String> ages;
    private ArrayList<String> countries;
    private ArrayList<String> subtitles;
    private ArrayList<String> extras;
    private ArrayList<String> cities;
    private ArrayList<String> states;
    private ArrayList<String> religions;
    PreferenceStore prefs;
    /**
     * Holds a parenthesised, comma-separated list of quoted ids, rebuilt on each snapshot; ids A1
     * and B'2 give ('A1','B''2').
     */
    public String inClance = "";
    private boolean noData = false;
    private boolean searchDone = false;
    private boolean hasResults = false;
    private DatabaseReference myReceivedMeetingsRef;
    private ValueEventListener myReceivedMeetingsListener;

    /**
     * The section number goes into the arguments bundle so it survives fragment recreation;
     * onCreateView reads it back from there.
     */
    public static IndexedSearchResultsFragment newInstance(int sectionNumber) {
        IndexedSearchResultsFragment fragment = new IndexedSearchResultsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        prefs = new PreferenceStore();

        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        context = rootView.getContext();
        listView = (ListView) rootView.findViewById(R.id.list_search_results);
        sectionNumber = getArguments().getInt("section_number");
        LayoutInflater footerInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = footerInflater.inflate(R.layout.listview_footer, null, false);
        // The footer is added as not selectable. It is also outside the adapter's count, so the
        // click handler's item list never includes it.
        listView.addFooterView(footerView, null, false);
        names = new ArrayList<String>();
        ids = new ArrayList<String>();
        ages = new ArrayList<String>();
        countries = new ArrayList<String>();
        religions = new ArrayList<String>();
        subtitles = new ArrayList<String>();
        extras = new ArrayList<String>();
        cities = new ArrayList<String>();
        states = new ArrayList<String>();
        idByName = new HashMap<>();
        inClance = "";
        // The path is meetings / MainActivity.currentBookId / myReceivedMeetings, and the static
        // book id is read once when the view is created.
        myReceivedMeetingsRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings).child(MainActivity.currentBookId).child(MeetingKeys.myReceivedMeetings);
        // The returned listener is kept so onDestroyView can remove it; it fires once with the
        // current data and again after every change under the node.
        myReceivedMeetingsListener = myReceivedMeetingsRef.addValueEventListener(
                new ValueEventListener()
                {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot)
                    {
                        try
                        {
                            // Every list is emptied first, so each callback rebuilds the rows from
                            // the new snapshot instead of appending to the last one's.
                            hasResults = false;
                            names.clear();
                            ids.clear();
                            ages.clear();
                            countries.clear();
                            subtitles.clear();
                            extras.clear();
                            religions.clear();
                            states.clear();
                            cities.clear();
                            if (dataSnapshot.exists())
                            {
                                inClance = "";
                                for (com.google.firebase.database.DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    // Child values are cast to String, so a non-string value
                                    // throws ClassCastException and a null value fails at
                                    // toUpperCase; both land in the catch below.
                                    String id = (String) snapshot.getValue();
                                    String subtitle = snapshot.getKey();
                                    idByName.put(id.toUpperCase(), subtitle);
                                    // The first id opens the parenthesis and each later one adds a
                                    // comma first; the closing parenthesis is added after the
                                    // loop.
                                    if(inClance.isEmpty()) {
                                        inClance = "(";
                                    }else {
                                        inClance = inClance + ",";
                                    }
                                    // Quote each id as an SQL string literal
                                    inClance = inClance + "'" + String.valueOf(id).replace("'", "''") + "'";
                                    // These subtitles follow snapshot order and are only
                                    // provisional; they are replaced below once the query's row
                                    // order is known.
                                    subtitles.add(subtitle);
                                    extras.add("");
                                }
                                // Any snapshot with at least one child leaves a string like ('A1'
                                // here, so this test passes exactly when there were children.
                                if(!inClance.isEmpty() && inClance.length()>1) {
                                    inClance = inClance + ")";
                                    PreferenceStore prefs = new PreferenceStore();
                                    // A stored value of "0", or no value at all, selects
                                    // CompleteData; any other value selects CompleteData1.
                                    String tableVersion = prefs.getString2(context, "PREF_TABLE_VERSION", "0");
                                    String tableName;
                                    if (tableVersion.equals("0")) {
                                        tableName = "CompleteData";
                                    } else {
                                        tableName = "CompleteData1";
                                    }
                                    database = DatabaseManager.getInstance().getDatabase();
                                    String orderQuery = "";
                                    // Both the column and the id list are upper-cased, so ids
                                    // match regardless of case.
                                    String dynamicQueryv1 = "SELECT * FROM " + tableName + " WHERE upper(" + DatabaseManager.COL_MY_ID + ") IN " + inClance.toUpperCase();
                                    String dynamicQueryv2 = "";
                                    orderQuery = orderQuery + " ORDER BY " + DatabaseManager.COL_SORT_ORDER;
                                    dynamicQueryv2 = dynamicQueryv1 + orderQuery;
                                    AppUtils.logDebug("Main Activity Query Ver 2", dynamicQueryv2);
                                    // The ids are written into the SQL text rather than bound as
                                    // arguments, so the quote doubling above is what keeps each id
                                    // a single literal.
                                    cursor = database.rawQuery(dynamicQueryv2, null);
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            names.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_MY_ID)));
                                            ids.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_ID)));
                                            // Joins two columns into text of the form "<age>
                                            // years, <detail>".
                                            ages.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_AGE)) + " years, " +
                                                    cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_AGE_DETAIL)));
                                            countries.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_COUNTRY)));
                                            religions.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_RELIGION)));
                                            cities.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_CITY)));
                                            states.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_STATE)));

                                        }
                                        // Subtitles are rebuilt in cursor order by looking up each
                                        // row's upper-cased id. Ids with no matching row drop out,
                                        // and a row id missing from the map gets null.
                                        subtitles.clear();
                                        for(String name : names) {
                                            subtitles.add(idByName.get(name.toUpperCase()));
                                        }

                                    }


                                }
                            }else{
                                noData=true;
                            }

                            // A new adapter is built on each callback from the current list
                            // contents; the flag 1 and the city and state lists go to its last
                            // three arguments.
                            adapter = new MeetingSchedulerAdapter(
                                    context,
                                    names,
                                    ids,
                                    ages,
                                    countries,
                                    religions,
                                    subtitles,
                                    extras,
                                    1,
                                    cities,
                                    states);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                            // The lists may be partly refilled, so the rows are emptied and the list view is told.
                            names.clear();
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }finally {
                            // The cursor is closed on every path, including after an exception,
                            // once the rows have been copied into the lists.
                            if (cursor != null) {
                                cursor.close();
                            }

                        }
                    }

                    // Cancellation is ignored, so the list keeps whatever rows it last showed.
                    @Override
                    public void onCancelled(DatabaseError arg0) {

                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                // The click is handled only when the tapped row contains the txt_myID view.
                TextView tv = (TextView) v.findViewById(R.id.txt_myID);
                if (tv != null) {
                    ArrayList<String> arrList_myid=new ArrayList<String> ();
                    AppUtils.logDebug("Adapter Count ", (adapter.getCount()-1)+"");
                    // Collects every adapter item from 0 to getCount()-1 as a string; string
                    // concatenation turns a null item into "null".
                    for (int i=0;i<=adapter.getCount()-1;i++) {
                        arrList_myid.add(adapter.getItem(i) + "");
                    }
                    AppUtils.logDebug("Count for search is ", arrList_myid.size()+"");
                    // PREF_ORDER_BY is cleared before the pager opens.
                    new PreferenceStore().putString(context, "PREF_ORDER_BY", "");


                    Intent i = new Intent(context, CandidateViewPagerActivity.class);
                    i.putStringArrayListExtra("arrList_myid_intent", arrList_myid);
                    // With no header views, the list position equals the index in arrList_myid, so
                    // the pager can start on the tapped profile.
                    i.putExtra("strPosition", position + "");
                    startActivity(i);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops later database changes from calling back into a fragment whose
        // views are gone.
        myReceivedMeetingsRef.removeEventListener(myReceivedMeetingsListener);
        super.onDestroyView();
    }

}
