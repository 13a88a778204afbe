/*
 * Lists the local profile records whose ids sit under the current book's received-requests node in
 * the Firebase Realtime Database. It follows the same flow as the sent-requests screen. A value
 * listener turns each snapshot into a quoted, upper-cased SQL IN list, reads matching rows from
 * the SQLCipher table chosen by the table-version preference, and fills parallel lists for a new
 * MeetingSchedulerAdapter. A row tap sends all adapter items and the tapped position to
 * CandidateViewPagerActivity. onDestroyView detaches the listener that onCreateView attached.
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

public class MatchResultFragment extends Fragment {
    /**
     * Shared across instances and overwritten each time any instance creates its view.
     */
    public static int sectionNumber;

    MeetingSchedulerAdapter adapter;
    Context context;
    View rootView;
    private ListView resultsList;

    /**
     * Seven parallel lists indexed by query row; each rebuild clears and refills all of them
     * together.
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
     * Holds the IN list for the latest snapshot, for example ('x1','o''k') for children "x1" and
     * "o'k", before upper-casing in the query.
     */
    public String inClause = "";

    PreferenceStore prefs;

    private boolean noResults = false;
    private boolean isLoaded = false;
    private DatabaseReference receivedRequestsRef;
    private ValueEventListener receivedRequestsListener;

    /**
     * Places the section number in the arguments bundle that onCreateView reads.
     */
    public static MatchResultFragment newInstance(int sectionNumber) {
        MatchResultFragment fragment = new MatchResultFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        prefs = new PreferenceStore();

        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        // Overrides the activity context taken above with the inflated view's context.
        context = rootView.getContext();
        resultsList = (ListView) rootView.findViewById(R.id.list_search_results);

        sectionNumber = getArguments().getInt("section_number");

        LayoutInflater inflaterFooter = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView =  inflaterFooter.inflate(R.layout.listview_footer, null, false);

        // Not selectable and placed after all data rows, so a row's list position matches its
        // adapter index.
        resultsList.addFooterView(footerView, null, false);

        idList = new ArrayList<>();
        names = new ArrayList<>();
        ages = new ArrayList<>();
        locations = new ArrayList<>();
        educations = new ArrayList<>();
        occupations = new ArrayList<>();
        photos = new ArrayList<>();
        inClause = "";

        // Node path: meetings, then MainActivity's current book id read once here, then received
        // requests.
        receivedRequestsRef = FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings)
                .child(MainActivity.currentBookId).child(MeetingKeys.receivedRequests);
        // The callback fires with the initial value and again on every change, and each call
        // replaces the whole list.
        receivedRequestsListener = receivedRequestsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot d_snapshot) {
                try {
                    // Cleared up front so rows from the previous snapshot never remain.
                    idList.clear();names.clear();ages.clear();locations.clear();
                    educations.clear();occupations.clear();photos.clear();

                    if (d_snapshot.exists()) {
                        inClause = "";
                        for (DataSnapshot ds : d_snapshot.getChildren()) {
                            // A non-string child value makes this cast throw, which the catch
                            // block handles. A null value turns into the text "null" in the
                            // clause.
                            String strID = (String)ds.getValue();
                            if(inClause.isEmpty()) inClause = "(";
                            else inClause +=",";

                            // quotes inside an id are doubled so it stays one SQL literal
                            inClause +="'"+String.valueOf(strID).replace("'", "''")+"'";
                        }
                        // A clause longer than "(" means at least one id was appended, so only
                        // then is the query built and run.
                        if(!inClause.isEmpty() && inClause.length() > 1) {
                            inClause +=")";

                            String table_name;
                            // The table version defaults to "0" here. "0" selects CompleteData and
                            // any other stored value selects CompleteData1.
                            if(new PreferenceStore().getString2(context,"PREF_TABLE_VERSION", "0").equals("0"))
                                table_name="CompleteData";
                            else
                                table_name="CompleteData1";

                            database = DatabaseManager.getInstance().getDatabase();
                            // Upper-casing both sides makes the id match case-insensitive.
                            // SORT_ORDER, not snapshot order, decides the row order.
                            String main_query = "SELECT * FROM " + table_name +" WHERE upper("+ DatabaseManager.ID +") IN "+inClause.toUpperCase();
                            String main_query_ver2 = main_query + " ORDER BY "+ DatabaseManager.SORT_ORDER;
                            AppUtils.logDebug("Main Activity Query Ver 2", main_query_ver2);

                            cursor = database.rawQuery(main_query_ver2, (String[]) null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    idList.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.ID)));
                                    names.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.NAME)));
                                    // The ages list carries age and height together, such as "30
                                    // years, 5.4".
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

                    // Also runs when the node does not exist, giving an empty list. This screen
                    // passes mode 0 where the sent-requests screen passes 3.
                    adapter = new MeetingSchedulerAdapter (context, idList, names, ages, locations, educations, idList, idList ,0, occupations, photos);

                    resultsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
                catch (Exception e) {
                    // Logs the failure; the cleanup below resets the lists.
                    e.printStackTrace();
                    // The lists may be partly refilled, so they are emptied and the list view is told.
                    idList.clear();names.clear();ages.clear();locations.clear();
                    educations.clear();occupations.clear();photos.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                finally {
                    // Executed on every path, so the cursor opened by this run is closed.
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
                // Rows lacking the id text field are ignored by the click handler.
                TextView txtMyId = (TextView) view.findViewById(R.id.txt_myID);
                if (txtMyId != null) {
                    ArrayList<String> arrList_myid = new ArrayList<>();

                        AppUtils.logDebug("Adapter Count ",""+(adapter.getCount()-1));
                        // Copies all adapter items so the started activity receives the whole list
                        // and the tapped position, sent as a string extra.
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
        // Detaching here stops snapshot callbacks from rebuilding an adapter for a view that has
        // been destroyed.
        receivedRequestsRef.removeEventListener(receivedRequestsListener);
        super.onDestroyView();
    }
}
