/*
 * Shows up to 20 candidate rows from a local table picked by a stored preference, limited to an
 * age band and gender set chosen from the stored user type and the age stored for
 * MainActivity.currentBookId, newest user_reg_timestamp first. onCreateView does all the work: it
 * reads that age through lookupField, builds and runs one query, fills seven parallel lists and
 * hands them to SearchResultAdapter. Tapping a row opens CandidateViewPagerActivity with every
 * adapter item and the tapped position. lookupField reads the prefs field, so it must run after
 * onCreateView has assigned it.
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

import app.adapter.SearchResultAdapter;
import app.common.AppUtils;
import app.common.PreferenceStore;
import database.DatabaseManager;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class SearchResultFragment extends Fragment  {

    /**
     * Static, so every instance shares it; each onCreateView overwrites it with that fragment's
     * argument, leaving the section of the most recently created view.
     */
    public static int sectionNumber =0;
    Context context;
    SearchResultAdapter adapter;
    View rootView;
    Cursor cursor;
    private SQLiteDatabase database;

    /**
     * Seven parallel lists filled one entry per row in query order, so index i in each list
     * describes the same row for the adapter.
     */
    private ArrayList<String> ids;
    private ArrayList<String> names;
    private ArrayList<String> details;
    private ArrayList<String> photos;
    private ArrayList<String> addresses;
    private ArrayList<String> ages;
    private ArrayList<String> statuses;
    public String filter = "";
    private String genderFilter;

    PreferenceStore prefs;
    private ListView listView;

    private boolean pendingLoad = false;
    private boolean pendingRefresh = false;
    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static SearchResultFragment newInstance(int sectionNumber) {
        // The section number travels in the arguments bundle, which Android restores when it
        // re-creates the fragment through the empty constructor; onCreateView reads it back.
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchResultFragment() {
    }

    /**
     * Returns the named column from the first row whose uppercased id equals the uppercased
     * customerID, so the match ignores case. Returns "NA" when no row matches or on any exception,
     * such as a null customerID, an unknown column name or prefs not yet assigned; the cursor is
     * closed in every case.
     */
    public String lookupField(String customerID,String fieldName,Context context) {
        String lStr_name = "NA";
        Cursor lCsr_lookup = null;
        try {
            database = DatabaseManager.getInstance().getDatabase();
            // An unset preference defaults to "0", which picks CompleteData; any other stored
            // value picks CompleteData1.
            String table_name = prefs.getString2(context, "PREF_TABLE_VERSION", "0")
                    .equals("0") ? "CompleteData" : "CompleteData1";
            String whereCondition = " WHERE upper(" + DatabaseManager.COLUMN_ID + ") = ?";
            String sqlQuery = "SELECT * FROM " + table_name  + whereCondition;
            lCsr_lookup = database.rawQuery(sqlQuery, new String[]{customerID.toUpperCase()});
            if (lCsr_lookup != null && lCsr_lookup.getCount() != 0) {
                // Moves from before the first row onto it; with duplicate ids only the first
                // returned row is read.
                lCsr_lookup.moveToNext();
                lStr_name = lCsr_lookup.getString(lCsr_lookup.getColumnIndexOrThrow(fieldName));
                AppUtils.logDebug("Name of candidate --->>", lStr_name);
                AppUtils.logDebug("ID of candidate --->>", customerID);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (lCsr_lookup != null) {
                lCsr_lookup.close();
            }
        }
        return lStr_name;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        prefs = new PreferenceStore();
        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        context = rootView.getContext();

        listView = (ListView) rootView.findViewById(R.id.list_search_results);
        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        sectionNumber = getArguments().getInt("section_number");


        // Get a reference to the LayoutInflater
        LayoutInflater inflaterx = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the footer layout
        View footerView = inflaterx.inflate(R.layout.listview_footer, null, false);
        // Add the inflated footer to the ListView
        listView.addFooterView(footerView, null, false);

        ids = new ArrayList<String>();
        names = new ArrayList<String>();
        details = new ArrayList<String>();
        photos = new ArrayList<String>();
        statuses = new ArrayList<String>();
        addresses = new ArrayList<String>();
        ages = new ArrayList<String>();


        // Setup the filter
        filter = "";
        filter += ")";
        
        String tableVersion = "";
        prefs = new PreferenceStore();

        int ageValue = 28;
        tableVersion = (prefs.getString2(context, "PREF_TABLE_VERSION", "0")
                .equals("0")) ? "CompleteData" : "CompleteData1";
        database = DatabaseManager.getInstance().getDatabase();
        // The age comes back as a string; "NA" or null fails parsing below and falls back to 28.
        String currentUserAge = lookupField(MainActivity.currentBookId,DatabaseManager.COLUMN_AGE,context);
        String ageMin;
        String ageMax;

        try{
            ageValue = Integer.valueOf(currentUserAge);
        } catch (NumberFormatException nfe) {
            ageValue = 28;
        }

        String whereClause = "";
        // User type 1 searches FEMALE rows from age-5 to age, e.g. age 30 gives between 25 and 30;
        // type 2 searches MALE rows from age to age+5, e.g. 30 to 35; any other type, including
        // the unset default 0, searches both genders aged 24 to 32 and ignores the looked-up age.
        // SQL between includes both ends.
        if (prefs.getInt2(context, "PREF_USER_TYPE", 0) == 1){
            genderFilter = "('FEMALE')";
            ageMin = ((ageValue-5) + "");
            ageMax = ageValue + "";
            whereClause = " between " + ageMin + " and " + ageMax + " and ";
        } else if (prefs.getInt2(context, "PREF_USER_TYPE", 0) == 2){
            genderFilter = "('MALE')";
            ageMin = ageValue + "";
            ageMax = (ageValue+5) + "";
            whereClause = " between " + ageMin + " and " + ageMax + " and ";
        } else {
            genderFilter = "('MALE','FEMALE')";
            ageMin = "24";
            ageMax = "32";
            whereClause = " between " + ageMin + " and " + ageMax + " and ";
        }

        try {
            // For type 1 and age 30 this selects rows of the chosen table whose age column is
            // between 25 and 30 and whose upper(gender) is in ('FEMALE'), newest
            // user_reg_timestamp first, at most 20. Uppercasing the gender column matches it
            // against the uppercase literals regardless of stored case.
            String SQL = "SELECT * FROM " + tableVersion + " WHERE " + DatabaseManager.COLUMN_AGE + whereClause
                    + " upper(gender) in " + genderFilter
                    + " order by user_reg_timestamp desc limit 20" ;
            AppUtils.logDebug("Main Activity Query Ver 2",SQL);
            // Load the data into the list
            cursor = database.rawQuery(SQL, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_ID)));
                    names.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_NAME)));
                    // Joins the age column with the detail column, e.g. "27 years, " followed by
                    // the detail text.
                    details.add( cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_AGE)) +
                            " years, " +
                            cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_DETAIL)));
                    photos.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_EDUCATION_DESCRIPTION)));
                    statuses.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_STATUS)));
                    addresses.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_ADDRESS)));
                    ages.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_AGE_INFO)));

                }
            }
        } catch (Exception ex) {
            // Keep whatever was loaded so far
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        // Built even when the query failed or matched nothing, so the list always gets an adapter,
        // possibly over empty lists.
        adapter = new SearchResultAdapter(context, ids, names, details,photos,statuses,addresses,ages);
        listView.setAdapter(adapter);

        // Now provide support for when the user clicks on an item in the list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only rows whose view contains txt_myID start the pager; the footer was added as
                // not selectable.
                TextView textView = (TextView) view.findViewById(R.id.txt_myID);
                ArrayList<String> arrList_myID = new ArrayList<String>();
                if (textView != null) {
                    AppUtils.logDebug("Adapter Count ", ""+(adapter.getCount()-1));
                    // Collects every adapter item, not just the tapped one, so the pager can move
                    // across the whole result set; position marks where it starts.
                    for (int h=0;h<=adapter.getCount()-1;h++){
                        // Each item is stored in its string form in adapter order, so the list
                        // lines up with the positions.
                        arrList_myID.add(""+adapter.getItem(h));
                    }
                    AppUtils.logDebug("Count for search is ",""+arrList_myID.size());
                    PreferenceStore prefFlags = new PreferenceStore();
                    prefFlags.putString(context, "PREF_ORDER_BY", "");
                    Intent returnIntent = new Intent(context, CandidateViewPagerActivity.class);
                    returnIntent.putStringArrayListExtra("arrList_myid_intent",arrList_myID);
                    // The position is sent as a string, e.g. the third row gives "2".
                    returnIntent.putExtra("strPosition",""+position);
                    startActivity(returnIntent);
                }
            }
        });

        return rootView;
    }


}
