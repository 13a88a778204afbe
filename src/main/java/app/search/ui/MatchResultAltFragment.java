/*
 * Shows a list of the local profile records whose ids are stored under the current book's
 * sent-requests node in the Firebase Realtime Database. A value listener registered in
 * onCreateView rebuilds seven parallel lists on every change. It joins the child values into a
 * quoted SQL IN list, queries the local SQLCipher table picked by a stored preference, and gives
 * the lists to a new MeetingSchedulerAdapter. Tapping a row sends every adapter item and the
 * tapped position to CandidateViewPagerActivity. The listener is removed in onDestroyView, so it
 * lives only as long as the view.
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class MatchResultAltFragment extends Fragment {
    /**
     * Static, so it is shared by every instance of this class and holds the value from whichever
     * instance last created its view.
     */
    public static int sectionNumber;

    MeetingSchedulerAdapter adapter;
    Context context;
    View rootView;
    private ListView resultsList;
    /**
     * Parallel lists: index i in each describes the same query row, so they are always cleared and
     * filled together.
     */
    private ArrayList<String> idList;
    private ArrayList<String> names;
    private ArrayList<String> ages;
    private ArrayList<String> locations;
    private ArrayList<String> educations;
    private ArrayList<String> occupations;
    private ArrayList<String> photos;

    Cursor cursor;
    private SQLiteDatabase database;
    /**
     * Rebuilt on each data change. For children "a1" and "b'2" it becomes ('a1','b''2') and is
     * upper-cased to ('A1','B''2') when placed in the query.
     */
    public String inClause = "";

    PreferenceStore prefs;

    private boolean noResults = false;
    private boolean isLoaded = false;
    private DatabaseReference sentRequestsRef;
    private ValueEventListener sentRequestsListener;

    /**
     * Stores the section number in the arguments bundle, where onCreateView reads it back.
     */
    public static MatchResultAltFragment newInstance(int sectionNumber) {
        MatchResultAltFragment fragment = new MatchResultAltFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaced below by the inflated view's context once the layout exists.
        context = getActivity();

        prefs = new PreferenceStore();

        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        context = rootView.getContext();
        resultsList = (ListView) rootView.findViewById(R.id.list_search_results);

        sectionNumber = getArguments().getInt("section_number");
        LayoutInflater inflaterFooter = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView =  inflaterFooter.inflate(R.layout.listview_footer, null, false);

        // The footer is added as not selectable and sits after every data row, so list positions
        // of rows still equal adapter indexes.
        resultsList.addFooterView(footerView, null, false);

        idList = new ArrayList<>();
        names = new ArrayList<>();
        ages = new ArrayList<>();
        locations = new ArrayList<>();
        educations = new ArrayList<>();
        occupations = new ArrayList<>();
        photos= new ArrayList<>();
        inClause = "";

        // The path is meetings, then the book id held statically by MainActivity when the view is
        // created, then sent requests.
        sentRequestsRef = FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings)
                .child(MainActivity.currentBookId).child(MeetingKeys.sentRequests);
        // addValueEventListener delivers the current value once and again after every change, so
        // the whole list is rebuilt each time rather than patched.
        sentRequestsListener = sentRequestsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot d_snapshot) {
                try {
                    // Emptied first so a rebuild never appends to the previous result.
                    idList.clear();names.clear();ages.clear();locations.clear();
                    educations.clear();occupations.clear();photos.clear();

                    if (d_snapshot.exists()) {
                        inClause = "";
                        for (DataSnapshot ds : d_snapshot.getChildren()) {
                            // The cast throws ClassCastException for a non-string child, which
                            // lands in the catch block. A null value becomes the text "null"
                            // through String.valueOf.
                            String strID = (String)ds.getValue();
                            if(inClause.isEmpty()) inClause = "(";
                            else inClause +=",";

                            // quotes inside an id are doubled so it stays one SQL literal
                            inClause +="'"+String.valueOf(strID).replace("'", "''")+"'";
                        }
                        // A length of 1 would be only the opening parenthesis, so the query runs
                        // only when at least one id was added.
                        if(!inClause.isEmpty() && inClause.length() > 1) {
                            inClause +=")";

                            String table_name;
                            // A stored table version of "0", which is also the default passed in,
                            // picks CompleteData; any other value picks CompleteData1.
                            if(new PreferenceStore().getString2(context,"PREF_TABLE_VERSION", "0").equals("0"))
                                table_name="CompleteData";
                            else
                                table_name="CompleteData1";

                            database = DatabaseManager.getInstance().getDatabase();
                            // Both the id column and the literals are upper-cased, so matching
                            // ignores letter case. Rows come back in SORT_ORDER, not in the order
                            // of the Firebase children.
                            String main_query = "SELECT * FROM " + table_name +" WHERE upper("+ DatabaseManager.ID +") IN "+inClause.toUpperCase();
                            String main_query_ver2 = main_query + " ORDER BY "+ DatabaseManager.SORT_ORDER;
                            AppUtils.logDebug("Main Activity Query Ver 2", main_query_ver2);

                            cursor = database.rawQuery(main_query_ver2, (String[]) null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    idList.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.ID)));
                                    names.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.NAME)));
                                    // Age and height are joined into one display string, such as
                                    // "25 years, 5.6".
                                    ages.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.AGE)) + " years, " + cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.HEIGHT)));
                                    locations.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.LOCATION)));
                                    educations.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.EDUCATION)));
                                    occupations.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.OCCUPATION)));
                                    photos.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.PHOTO)));
                                }
                            }
                        }
                    } else {
                        noResults = true;
                    }

                    // Reached also when the node is absent, so the list is then shown empty.
                    // idList fills three argument slots, and this screen passes 3 where
                    // MatchResultFragment passes 0.
                    adapter = new MeetingSchedulerAdapter (context, idList, names, ages, locations, educations, idList, idList ,3, occupations, photos);

                    resultsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
                catch (Exception e) {
                    e.printStackTrace();
                    // A failed cursor read can leave the lists partly filled, so they are emptied
                    // and any existing adapter is notified.
                    idList.clear();names.clear();ages.clear();locations.clear();
                    educations.clear();occupations.clear();photos.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                finally {
                    // Runs after both success and failure, so the query cursor is released either
                    // way.
                    if(cursor != null)cursor.close();

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only rows whose view holds the id text field open the detail screen.
                TextView txtMyId = (TextView) view.findViewById(R.id.txt_myID);
                if (txtMyId != null) {
                    ArrayList<String> arrList_myid = new ArrayList<>();

                    AppUtils.logDebug("Adapter Count ",""+(adapter.getCount()-1));
                    // Collects every adapter item, not just the tapped one, so the next screen
                    // gets the full list plus the tapped position as a string.
                    for (int i = 0; i<=adapter.getCount()-1; i++) {
                        arrList_myid.add(adapter.getItem(i) + "");
                    }
                    AppUtils.logDebug("Count for search is ",""+arrList_myid.size());
                    new PreferenceStore().putString(context, "PREF_ORDER_BY","");

                    Intent intent = new Intent(context, CandidateViewPagerActivity.class);
                    intent.putStringArrayListExtra("arrList_myid_intent", arrList_myid);
                    intent.putExtra("strPosition", position + "");
                    startActivity(intent);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Without this the listener would keep firing after the view is gone and keep rebuilding
        // an adapter for a list view no longer shown.
        sentRequestsRef.removeEventListener(sentRequestsListener);
        super.onDestroyView();
    }
}
