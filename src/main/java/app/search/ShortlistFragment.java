/*
 * Shows the candidate profiles stored in the remote database under the current book's
 * viewed-by-them node as a clickable list, and opens a paged detail screen on tap. onCreateView
 * attaches a value listener whose callback turns the stored ids into an SQL IN list, reads the
 * matching rows from the local encrypted database and rebuilds the adapter from seven parallel
 * lists. The listener stays live until onDestroyView removes it, so every remote change refreshes
 * the list. Tapping a row hands the whole adapter order plus the tapped position to
 * CandidateViewPagerActivity.
 */
package app.search;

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

import app.adapter.SearchResultAdapter;
import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import database.DatabaseManager;

public class ShortlistFragment extends Fragment {

    Context context;
    View rootView;
    SearchResultAdapter adapter;
    PreferenceStore prefs;
    Cursor resultCursor;

    /**
     * Static, so every instance shares it and the most recently created view's argument wins.
     */
    public static int sectionNumber;
    private SQLiteDatabase database;
    private ListView resultsList;
    /**
     * Parallel lists filled one entry per cursor row, so index i in each list describes the same
     * candidate; the adapter relies on them staying the same length.
     */
    private ArrayList<String> ids, names, ages, cities, photos, statuses;
    private ArrayList<String> professions;
    /**
     * Built as "('ID1','ID2')" from the remote ids, or left empty when no usable id arrives.
     */
    public String idList = "";
    private boolean hasResults = false;
    private boolean refreshing = false;
    /**
     * Kept as fields so onDestroyView can detach exactly the listener attached in onCreateView.
     */
    private DatabaseReference viewedByThemRef;
    private ValueEventListener viewedByThemListener;


    /**
     * Only rows that contain a txt_myID view open the detail screen; the detail screen gets every
     * adapter item, not just the tapped one, so it can page across the whole list.
     */
    private void openCandidateAt(AdapterView<?> parent, View view, int position, long id) {
        TextView txt_intid = (TextView) view.findViewById(R.id.txt_myID);

        if (txt_intid != null) {
            ArrayList<String> intent_ViewPager = new ArrayList<>();
            AppUtils.logDebug("Adapter Count ", "" + (adapter.getCount() - 1));
            // Walks indexes 0 to getCount()-1 inclusive, keeping the adapter's display order so
            // the passed position points at the tapped entry.
            for (int q = 0; q <= (adapter.getCount() - 1); q++) {
                intent_ViewPager.add("" + adapter.getItem(q));
            }
            AppUtils.logDebug("Count for search is ", "" + intent_ViewPager.size());
            PreferenceStore prefs1 = new PreferenceStore();
            // PREF_ORDER_BY is emptied before the detail screen starts.
            prefs1.putString(context, "PREF_ORDER_BY", "");
            Intent open_search_gosavi = new Intent(context, CandidateViewPagerActivity.class);
            open_search_gosavi.putStringArrayListExtra("arrList_myid_intent", intent_ViewPager);
            // The position is sent as a string, e.g. the third row goes as "2".
            open_search_gosavi.putExtra("strPosition", position + "");
            startActivity(open_search_gosavi);
        }
    }

    /**
     * The section number travels in the arguments Bundle so it is read back in onCreateView.
     */
    public static ShortlistFragment newInstance(int sectionNumber) {
        ShortlistFragment fragment = new ShortlistFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ShortlistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        prefs = new PreferenceStore();
        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        // The second assignment replaces the activity with the inflated view's context, which the
        // query and adapter then use.
        context = rootView.getContext();

        resultsList = (ListView) rootView.findViewById(R.id.list_search_results);

        sectionNumber = getArguments().getInt("section_number");
        LayoutInflater layoutInflaterobj = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View lva = layoutInflaterobj.inflate(R.layout.listview_footer, null, false);
        // Passing isSelectable false keeps the footer row from taking clicks.
        resultsList.addFooterView(lva, null, false);

        ids = new ArrayList<String>();
        names = new ArrayList<String>();
        ages = new ArrayList<String>();
        cities = new ArrayList<String>();
        professions = new ArrayList<String>();
        photos = new ArrayList<>();
        statuses = new ArrayList<>();
        idList = "";

        // Path is profilesViewed / currentBookId / viewedByThem; currentBookId must be set before
        // this view is created.
        viewedByThemRef = FirebaseDatabase.getInstance()
                .getReference(MeetingKeys.profilesViewed).child(MainActivity.currentBookId).child(MeetingKeys.viewedByThem);
        viewedByThemListener = viewedByThemRef
                .addValueEventListener(new ValueEventListener() {
                    // Runs once on attach and again on every change under the node, so each run
                    // starts from empty lists.
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            ids.clear();
                            names.clear();
                            ages.clear();
                            cities.clear();
                            professions.clear();
                            photos.clear();
                            statuses.clear();
                            // A missing node sets hasResults and falls through with empty lists,
                            // so the list is shown empty.
                            if (!dataSnapshot.exists()) {
                                hasResults = true;
                            } else {
                                idList = "";
                                for (DataSnapshot child : dataSnapshot.getChildren()) {
                                    // The child's value, not its key, is taken as the candidate
                                    // id.
                                    String key = (String) child.getValue();
                                    String valueobject = "" + child.getKey();
                                    // Entries whose value is "nill" are skipped; if all are
                                    // skipped idList stays empty and no query runs.
                                    if (!key.contentEquals("nill"))
                                    {
                                        if (idList.isEmpty()) {
                                            idList = "(";
                                        } else {
                                            idList = idList + ",";
                                        }
                                        // quotes are doubled so each id stays a single SQL string literal
                                        idList = idList + "'" + key.replace("'", "''") + "'";
                                    }
                                }

                                // Closes the list only when at least one id was added, e.g.
                                // "('ab12'" becomes "('ab12')".
                                if (!idList.isEmpty() && idList.length() > 1) {
                                    idList = idList + ")";
                                    PreferenceStore prefs = new PreferenceStore();
                                    String tableName = "";
                                    // PREF_TABLE_VERSION "0" (also the default) reads
                                    // CompleteData; any other value reads CompleteData1.
                                    String prefVer = prefs.getString2(context, "PREF_TABLE_VERSION", "0");
                                    if (prefVer.equals("0")) {
                                        tableName = "CompleteData";
                                    } else {
                                        tableName = "CompleteData1";
                                    }

                                    database = DatabaseManager.getInstance().getDatabase();
                                    // Both sides are uppercased so the match ignores case: values
                                    // ab12 and O'x give upper(col) IN ('AB12','O''X').
                                    String query = "SELECT * FROM " + tableName + " WHERE upper(" + DatabaseManager.colMyId + ") IN " +
                                            "" + idList.toUpperCase();
                                    // Rows come back ordered by the sort-order column, which sets
                                    // the list order and the order passed on tap.
                                    String qq = query + " ORDER BY " + DatabaseManager.colSortOrder;
                                    AppUtils.logDebug("Main Activity Query Ver 2", qq);
                                    resultCursor = database.rawQuery(qq, null);
                                    if (resultCursor != null) {
                                        while (resultCursor.moveToNext()) {
                                            ids.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colMyId)));
                                            names.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colName)));
                                            // Age column and suffix column are joined as "<age>
                                            // years, <suffix>".
                                            ages.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colAge)) + " years, " + resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colAgeSuffix)));
                                            cities.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colCity)));
                                            professions.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colProfession)));
                                            photos.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colPhoto)));
                                            statuses.add(resultCursor.getString(resultCursor.getColumnIndexOrThrow(DatabaseManager.colStatus)));

                                        }
                                    }
                                }
                            }

                            // A new adapter is set on every callback, including the empty cases,
                            // so stale rows disappear.
                            adapter = new SearchResultAdapter(context, ids, names, ages, cities, professions, photos, statuses);
                            resultsList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The cursor field is closed after each callback whether or not the
                            // query succeeded.
                            if (resultCursor != null) {
                                resultCursor.close();
                            }
                        }
                    }

                    // A cancelled listen leaves the list with whatever it last showed.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

        resultsList.setOnItemClickListener((parent, view, position, id) -> openCandidateAt(parent, view, position, id));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops callbacks from touching views that no longer exist.
        viewedByThemRef.removeEventListener(viewedByThemListener);
        super.onDestroyView();
    }

}
