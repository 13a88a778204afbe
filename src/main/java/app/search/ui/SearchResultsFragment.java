/*
 * Lists the profiles whose ids are stored under the current book's declined-by-me node in Firebase
 * Realtime Database. A value listener gathers the child values into a quoted SQL IN list, ignoring
 * their keys. It queries the local SQLCipher table picked by a stored preference, in sort-column
 * order. The matching rows fill parallel lists that a MeetingSchedulerAdapter shows in mode 2, and
 * tapping a row opens a pager activity over every listed item. The listener lives from
 * onCreateView until onDestroyView removes it.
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

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import net.sqlcipher.database.SQLiteDatabase;

public class SearchResultsFragment extends Fragment {

    /**
     * Static, so it holds the section number of whichever instance of this class created its view
     * last.
     */
    public static int sectionNumber;

    Context context;

    MeetingSchedulerAdapter adapter;
    View rootView;

    Cursor cursor;
    private SQLiteDatabase database;
    private ListView listView;
    private ArrayList<String> names;
    private ArrayList<String> ids;
    private ArrayList<String> ages;
    private ArrayList<String> countries;
    private ArrayList<String> religions;
    private ArrayList<String> subtitles;
    private ArrayList<String> extras;
    PreferenceStore prefs;
    /**
     * Holds the ids from the latest snapshot as a list of quoted literals; ids X1 and Y2 give
     * ('X1','Y2').
     */
    public String inClause = "";
    private boolean noData = false;
    private boolean searchDone = false;
    private DatabaseReference declinedByMeRef;
    private ValueEventListener declinedByMeListener;

    /**
     * The section number travels in the arguments bundle, which survives recreation; onCreateView
     * reads it back.
     */
    public static SearchResultsFragment newInstance(int sectionNumber) {
        SearchResultsFragment fragment = new SearchResultsFragment();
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
        // The footer is not selectable and is not counted by the adapter, so the click handler's
        // item list leaves it out.
        listView.addFooterView(footerView, null, false);
        names = new ArrayList<String>();
        ids = new ArrayList<String>();
        ages = new ArrayList<String>();
        countries = new ArrayList<String>();
        religions = new ArrayList<String>();
        subtitles = new ArrayList<String>();
        extras = new ArrayList<String>();
        inClause = "";
        // The path is meetings / MainActivity.currentBookId / declinedByMe, using the book id held
        // when the view is built.
        declinedByMeRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings).child(MainActivity.currentBookId).child(MeetingKeys.declinedByMe);
        // The listener is stored so onDestroyView can detach it; it runs once with the current
        // data and again on each change.
        declinedByMeListener = declinedByMeRef.addValueEventListener(
                new ValueEventListener()
                {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot)
                    {
                        try
                        {
                            // Each callback clears the lists so the rows reflect only the newest
                            // snapshot.
                            names.clear();
                            ids.clear();
                            ages.clear();
                            countries.clear();
                            religions.clear();
                            subtitles.clear();
                            extras.clear();
                            if (dataSnapshot.exists())
                            {
                                inClause = "";
                                for (com.google.firebase.database.DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    // Only child values are used here; a value that is not a
                                    // String throws and is caught below.
                                    String id = (String) snapshot.getValue();
                                    if(inClause.isEmpty()) {
                                        inClause = "(";
                                    }else {
                                        inClause = inClause + ",";
                                    }
                                    // Quote each id as an SQL string literal
                                    inClause = inClause + "'" + String.valueOf(id).replace("'", "''") + "'";
                                }
                                // Passes whenever the snapshot had at least one child, since the
                                // string then holds at least "('" plus an id.
                                if(!inClause.isEmpty() && inClause.length()>1) {
                                    inClause = inClause + ")";
                                    PreferenceStore prefs = new PreferenceStore();
                                    String tableVersion = prefs.getString2(context, "PREF_TABLE_VERSION", "0");
                                    String tableName;
                                    // A stored "0", or the default, picks CompleteData; any other
                                    // value picks CompleteData1.
                                    if (tableVersion.equals("0")) {
                                        tableName = "CompleteData";
                                    } else {
                                        tableName = "CompleteData1";
                                    }
                                    database = DatabaseManager.getInstance().getDatabase();
                                    String orderQuery = "";
                                    // The column and the id list are both upper-cased, so matching
                                    // ignores case.
                                    String dynamicQueryv1 = "SELECT * FROM " + tableName + " WHERE upper(" + DatabaseManager.COL_MY_ID + ") IN " + inClause.toUpperCase();
                                    String dynamicQueryv2 = "";
                                    orderQuery = orderQuery + " ORDER BY " + DatabaseManager.COL_SORT_ORDER;
                                    dynamicQueryv2 = dynamicQueryv1 + orderQuery;
                                    AppUtils.logDebug("Main Activity Query Ver 2", dynamicQueryv2);
                                    // The ids are written into the SQL rather than bound, so the
                                    // quote doubling above keeps each one a single literal.
                                    cursor = database.rawQuery(dynamicQueryv2, null);
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            names.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_MY_ID)));
                                            ids.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_ID)));
                                            // Builds text of the form "<age> years, <detail>" from
                                            // two columns.
                                            ages.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_AGE)) + " years, " +
                                                    cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_AGE_DETAIL)));
                                            countries.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_COUNTRY)));
                                            religions.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_RELIGION)));
                                            // In this fragment subtitles holds the city column and
                                            // extras holds the state column.
                                            subtitles.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_CITY)));
                                            extras.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COL_STATE)));

                                        }

                                    }


                                }
                            }else{
                                // An absent node leaves every list empty, so the adapter built
                                // below shows no rows.
                                noData=true;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            // The finally block closes the cursor whether or not reading the rows
                            // threw.
                            if (cursor != null) {
                                cursor.close();
                            }

                        }


                        // Built outside the try, so it runs even after an exception and shows
                        // whatever rows were added before the failure. The names list fills three
                        // argument slots, and flag 2 is passed with city and state last.
                        adapter = new MeetingSchedulerAdapter(
                                context,
                                names,
                                ids,
                                ages,
                                countries,
                                religions,
                                names,
                                names,
                                2,
                                subtitles,
                                extras);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(DatabaseError arg0) {

                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                // Only rows containing the txt_myID view respond to a tap.
                TextView tv = (TextView) v.findViewById(R.id.txt_myID);
                if (tv != null) {
                    ArrayList<String> arrList_myid=new ArrayList<String> ();
                    AppUtils.logDebug("Adapter Count ", (adapter.getCount()-1)+"");
                    // Gathers every adapter item as a string for the pager; a null item becomes
                    // "null".
                    for (int i=0;i<=adapter.getCount()-1;i++) {
                        arrList_myid.add(adapter.getItem(i) + "");
                    }
                    AppUtils.logDebug("Count for search is ", arrList_myid.size()+"");
                    // PREF_ORDER_BY is reset to empty before the pager activity starts.
                    new PreferenceStore().putString(context, "PREF_ORDER_BY", "");


                    Intent i = new Intent(context, CandidateViewPagerActivity.class);
                    i.putStringArrayListExtra("arrList_myid_intent", arrList_myid);
                    // The position is sent as text and indexes arrList_myid directly, because the
                    // list has no header rows.
                    i.putExtra("strPosition", position + "");
                    startActivity(i);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener keeps later changes under declinedByMe from updating a list view
        // that no longer exists.
        declinedByMeRef.removeEventListener(declinedByMeListener);
        super.onDestroyView();
    }

}
