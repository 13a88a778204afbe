/*
 * Shows the meetings of the current book as a list by matching a Firebase Realtime Database node
 * against rows of a local SQLCipher database. onCreate starts LoadMeetingsTask. Its onPreExecute
 * creates the shared lists, and its doInBackground builds the adapter over those same lists and
 * registers a value listener on meetings/currentBookId/day. Each callback clears the lists,
 * gathers the ids that are not "nill", queries the local table for them, refills the lists in SQL
 * order and notifies the adapter. Tapping a row sends every adapter item and the tapped position
 * to CandidateViewPagerActivity.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.MeetingSchedulerAdapter;
import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import database.DatabaseManager;

import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import net.sqlcipher.database.SQLiteDatabase;

public class MyTotalMeetingsActivity extends AppCompatActivity{
    //Views to show on screen
    private ListView listView;
    MeetingSchedulerAdapter adapter;
    Context context;
    private SQLiteDatabase database;
    Cursor cursor;
    /**
     * Parallel lists that the adapter reads by index. keys, names, details, images, subtitles,
     * statuses and mobiles get one entry per matching database row. userIds and tags are rebuilt
     * in that same order after the query.
     */
    private ArrayList<String> keys, names, details, images, mobiles, subtitles, statuses, userIds, tags;
    /**
     * Maps each inviting id, upper-cased, to the invited id that was its child key, so a row found
     * by SQL can be traced back to its Firebase entry. onDataChange does not clear it.
     */
    HashMap<String, String> valueByKey;
    /**
     * SQL IN list built from the Firebase values, such as ('b2','c4'). Empty means no usable entry
     * has been seen in the current callback.
     */
    public String inClause="";
    private boolean noData=false, hasLoaded=false, hasValidEntries=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.list_search_results);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.listview_footer, null, false);
        // The footer is added with isSelectable false, so it is not treated as a selectable row.
        // The txt_myID check below also skips any view that lacks that id.
        listView.addFooterView(footerView,null,false);
        context = MyTotalMeetingsActivity.this;

        if(!AppUtils.isDebuggable(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);// Screenshots prevented
        }

        // The task creates adapter and registers the listener. onPostExecute then attaches the
        // adapter to listView, possibly before any Firebase data arrives, and later callbacks
        // refresh it through notifyDataSetChanged.
        LoadMeetingsTask backgroundTask = new LoadMeetingsTask();
        backgroundTask.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long rowId) {
                TextView textViewMyID = view.findViewById(R.id.txt_myID);
                // Only rows whose layout contains txt_myID open the pager; taps on other views do
                // nothing.
                if(textViewMyID!=null) {
                    ArrayList<String> arrMyIDs = new ArrayList<String>();
                    AppUtils.logDebug("Adapter Count ", adapter.getCount() - 1 + "");
                    // Collects the string form of every adapter item from index 0 to getCount()-1,
                    // so the pager gets the whole list plus the tapped position. With three items
                    // and a tap on the second row, it receives three ids and "1".
                    for (int i = 0; i <= adapter.getCount() - 1; i++)
                        arrMyIDs.add(adapter.getItem(i) + "");
                    AppUtils.logDebug("Count for search is ", arrMyIDs.size() + "");
                    PreferenceStore preferenceStore = new PreferenceStore();
                    // Clears the stored ordering preference before the pager opens.
                    preferenceStore.putString(context, "PREF_ORDER_BY", "");
                    Intent intent = new Intent(context, CandidateViewPagerActivity.class);
                    intent.putStringArrayListExtra("arrList_myid_intent", arrMyIDs);
                    intent.putExtra("strPosition", position + "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * onPreExecute creates the lists on the UI thread. doInBackground builds the adapter,
     * registers the listener and returns at once. onPostExecute then attaches the adapter.
     */
    private class LoadMeetingsTask extends AsyncTask<Void, Void, Void> {
        private String requestType="PendingRequestReceived";

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            listView.invalidateViews();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fresh lists on each run. The adapter keeps references to these exact objects, so
            // later clear and add calls on them show up in the list.
            keys = new ArrayList<String>();
            names = new ArrayList<String>();
            details = new ArrayList<String>();
            images = new ArrayList<String>();
            mobiles=new ArrayList<String>();
            subtitles = new ArrayList<String>();
            statuses=new ArrayList<String>();
            userIds=new ArrayList<String>();
            tags=new ArrayList<String>();
            valueByKey=new HashMap<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // These are the same list objects the listener clears and refills, so it must see
            // lists created in onPreExecute; made before the listener, which may answer at once.
            adapter = new MeetingSchedulerAdapter(context,keys,names,details,images,subtitles,userIds, tags, 6, statuses,mobiles);
            inClause = "";
            try
            {
                // addValueEventListener fires once with the current data and again on every change
                // under this node. Each call rebuilds the lists from scratch.
                com.google.firebase.database.FirebaseDatabase.getInstance().getReference(MeetingKeys.meetings)
                        .child(MainActivity.currentBookId).child(MeetingKeys.day)
                        .addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                                // Reset on each callback so that a snapshot holding only "nill"
                                // entries can be detected at the end.
                                hasValidEntries = false;
                                keys.clear();
                                names.clear();
                                details.clear();
                                images.clear();
                                userIds.clear();
                                tags.clear();
                                subtitles.clear();
                                statuses.clear();
                                mobiles.clear();
                                if (snapshot.exists()) {

                                    inClause = "";
                                    for (com.google.firebase.database.DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                        // Each child maps an invited id (the key) to an inviting
                                        // id (the value).
                                        String invitingUserId = (String) dataSnapshot.getValue();
                                        String invitedUserId = dataSnapshot.getKey();
                                        // A value of "nill" marks a child with no inviting id;
                                        // such children add nothing to the lists or the IN list.
                                        if (invitingUserId.contentEquals("nill"))
                                            continue;
                                        hasValidEntries = true;
                                        // Upper-casing here matches the query, which compares
                                        // upper(userIdColumn) with the upper-cased IN list.
                                        valueByKey.put(invitingUserId.toUpperCase(), invitedUserId);

                                        if (inClause.isEmpty())
                                            inClause = "(";
                                        else
                                            inClause += ",";
                                        // Quotes are doubled so the id stays a single SQL literal
                                        inClause += "'" + invitingUserId.replace("'", "''") + "'";
                                        // Provisional entries in Firebase order; they are replaced
                                        // once the cursor has been read.
                                        userIds.add(invitedUserId);
                                        tags.add("3");
                                        adapter.notifyDataSetChanged();
                                    }

                                    //Run the query now
                                    if (!inClause.isEmpty() && inClause.length() > 1) {
                                        // Closes the list. For example, children {A1: b2, C3:
                                        // nill} give ('b2'), which becomes ('B2') in the query.
                                        inClause += ")";
                                        PreferenceStore preferenceStore = new PreferenceStore();
                                        // A stored value of "0", which is also the default passed
                                        // in, selects CompleteData; any other value selects
                                        // CompleteData1.
                                        String currentTable = preferenceStore.getString2(context, "PREF_TABLE_VERSION", "0");
                                        if (currentTable.equals("0"))
                                            currentTable = "CompleteData";
                                        else
                                            currentTable = "CompleteData1";

                                        database = DatabaseManager.getInstance().getDatabase();
                                        // Upper-casing the whole IN list leaves doubled quotes
                                        // intact. Rows come back in sortColumn order, not in
                                        // Firebase order.
                                        String queryFinal = "SELECT * FROM " + currentTable + " WHERE upper(" + DatabaseManager.userIdColumn + ") IN " + inClause.toUpperCase();
                                        queryFinal += " ORDER BY " + DatabaseManager.sortColumn;
                                        AppUtils.logDebug("Main Activity Query Ver 2", queryFinal);
                                        cursor = database.rawQuery(queryFinal, null);
                                        if (cursor != null) {
                                            while (cursor.moveToNext()) {
                                                keys.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.userIdColumn)));
                                                names.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.nameColumn)));
                                                // For example, age 27 and city Nashik give "27
                                                // years, Nashik".
                                                details.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.ageColumn)) + " years, " + cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.cityColumn)));
                                                images.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.imageColumn)));
                                                subtitles.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.subtitleColumn)));
                                                statuses.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.statusColumn)));
                                                mobiles.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.mobileColumn)));
                                            }
                                            cursor.close();

                                            // userIds and tags are rebuilt in cursor order so that
                                            // index i matches keys[i]. The provisional entries in
                                            // Firebase order are dropped.
                                            userIds.clear();
                                            tags.clear();
                                            for (String strID : keys) {
                                                // Finds the invited id for this row. In the earlier
                                                // example, key b2 gives valueByKey["B2"] = A1.
                                                userIds.add(valueByKey.get(strID.toUpperCase()));
                                                // When the stored gender is MALE, or unset given the
                                                // MALE default, each row gets its own tag. Otherwise
                                                // every row gets the tag of the current book's id.
                                                if (preferenceStore.getString2(context, "PREF_USER_GENDER", "MALE").contentEquals("MALE"))
                                                    tags.add(AppUtils.queryColumnById(strID, DatabaseManager.tagColumn));
                                                else
                                                    tags.add(AppUtils.queryColumnById(MainActivity.currentBookId, DatabaseManager.tagColumn));
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // The node is missing. The lists were already cleared above,
                                    // so notifying the adapter shows an empty list.
                                    noData = true;
                                    adapter.notifyDataSetChanged();
                                }
                                // A snapshot holding only "nill" children has still cleared the
                                // lists, so the adapter is told to redraw them empty.
                                if (!hasValidEntries)
                                    adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {
                            }
                        });
            }catch (Exception e){
                // Only errors raised while getting the reference or registering the listener reach
                // this handler. The callback work runs later, outside this try.
                e.printStackTrace();
            }
            finally {
                // Runs right after registration, usually before any callback, so it closes
                // whatever cursor the field holds at that moment. Each callback closes its own
                // cursor after reading it.
                if(cursor!=null)
                    cursor.close();
            }
            return null;
        }
    }
}
