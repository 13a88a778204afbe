/*
 * Shows the current user's Zoom meetings as a list of profiles and keeps that list in step with
 * Firebase. A load task builds the adapter over shared parallel lists and attaches a listener to
 * this user's zoomMeeting node. Each change rebuilds the lists from the snapshot and from matching
 * rows of a local SQLCipher table. Sync runs on every start and from the menu: it lists meetings
 * from Zoom, keeps those that the current user hosts, writes them to that same node, and so fires
 * the listener.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.zoom.ZoomMeetingObject;
import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingItem;
import com.melvenix.vadhuvarsuchak.zoom.initsdk.InitAuthSDKCallback;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.melvenix.vadhuvarsuchak.zoom.utils.PreMeetingService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.rishteydhaage.dashnamgosavi.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import net.sqlcipher.database.SQLiteDatabase;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

import app.adapter.MeetingSchedulerAdapter;
import database.DatabaseManager;
import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Implements InitAuthSDKCallback so that the ZoomSDK.initialize call in onCreate reports back
 * through onZoomSDKInitializeResult and onZoomAuthIdentityExpired.
 */
public class MyTotalZoomMeetingsActivity extends AppCompatActivity implements InitAuthSDKCallback {
    private static final String TAG = "AcceptedRequestFragment";

    private PreferenceStore prefs;
    Context context;
    private ListView listView;

    /**
     * Parallel lists with one entry per adapter row at the same index, refilled by the Firebase
     * listener. After the adapter is built they are only cleared and refilled, never replaced,
     * since the adapter holds these same objects.
     */
    private ArrayList<String> hostNames, titles, experiences, locations, categories,photos,dates;

    private Menu optionsMenu;

    private SQLiteDatabase database;
    Cursor cursor = null;
    MeetingSchedulerAdapter adapter;

    /**
     * Grows as ('A','B') while hosts are collected. In this class only its being non-empty decides
     * whether the profile query runs, because the ids themselves are bound as arguments.
     */
    public String hostInClause = "";
    private boolean noDataFound = false;
    private boolean isSyncing = false;
    private boolean hasMeetings = false;

    private ArrayList<String> timings, meetingIdList;
    /**
     * meetingTimings and meetingIds are keyed by upper-cased counterpart id so they can be matched
     * to profile rows; meetingPasscodes is keyed by Zoom meeting id and handed to the adapter.
     * None of the three is cleared between snapshots, so entries are only overwritten.
     */
    HashMap<String, String> meetingTimings, meetingIds, meetingPasscodes;

    private boolean isLoaded = false;

    private PreMeetingService preMeetingService;
    private CredentialsHandler credentialsHandler;

    private ZoomSDK zoomSdk;
    private MeetingService meetingService ;
    /**
     * Kept together so that onDestroy can detach the exact listener the load task attached.
     */
    private DatabaseReference zoomMeetingsRef;
    private ValueEventListener zoomMeetingsListener;


    /**
     * Called from onStart and from the sync menu item. It fetches from Zoom only when a stored
     * token exists, and the results arrive later through the listMeetings callbacks rather than as
     * a return value.
     */
    private void syncMeetings() {
        // When the SDK is ready but not logged in, an automatic login is tried. A result of 0 ends
        // this sync without listing; any other result goes on to the token check.
        if (zoomSdk.isInitialized() && !ZoomSDK.getInstance().isLoggedIn()) {
            if (ZoomSDK.getInstance().tryAutoLoginZoom() == 0) {
                return;
            }
        }
        if (zoomSdk.isInitialized()) {
            if (preMeetingService == null) {
                Toast.makeText(AppController.getAppContext(),"No meetings available",Toast.LENGTH_LONG).show();
            }
        }
        // A null token means no Zoom account is linked, so the user is asked to link one instead
        // of meetings being listed.
        String token = credentialsHandler.getToken();
        if (token != null) {
            listMeetings();
        } else {
            Toast.makeText(context,"Go to menu option and link your Zoom account.", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = ((ListView) findViewById(R.id.list_search_results));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.listview_footer, null, false);
        // The footer is added as not selectable, so taps on it do not reach the item click
        // listener.
        listView.addFooterView(v, null, false);

        context = this;
        // The handler is initialized with the application context before the instance is read here
        // and later used by syncMeetings.
        CredentialsHandler.getInstance().init(getApplicationContext());
        credentialsHandler = CredentialsHandler.getInstance();
        preMeetingService = new PreMeetingService();
        zoomSdk = ZoomSDK.getInstance();
        // Initialization finishes asynchronously; because this activity is the callback, the
        // outcome comes back through onZoomSDKInitializeResult.
        zoomSdk.initialize(getApplicationContext(), this);
        prefs = new PreferenceStore();

        // Allow taking screen shot in debug mode
        if (AppUtils.isDebuggable(context)) {
            // Do nothing
        } else {
            // Release builds mark the window secure, which blocks screenshots and screen recording
            // of the list; debuggable builds leave it open.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txt_myId = ((TextView) view.findViewById(R.id.txt_myID));
                // Rows whose view has no txt_myID are ignored.
                if (txt_myId != null) {

                    ArrayList<String> arrList_myIds = new ArrayList<>();
                    AppUtils.logDebug("Adapter Count ", "" + (adapter.getCount() - 1));
                    // Collects the string form of every adapter item, indices 0 to count-1, so the
                    // pager gets the whole list plus the clicked position. With three rows and a
                    // tap on the second, it receives three ids and position 1.
                    for (int adapt_count = 0; adapt_count <= adapter.getCount() - 1; adapt_count++) {
                        String id_to_add = "" + adapter.getItem(adapt_count);
                        arrList_myIds.add(id_to_add);
                    }
                    AppUtils.logDebug("Count for search is ", "" + arrList_myIds.size());
                    PreferenceStore prefs = new PreferenceStore();
                    // PREF_ORDER_BY is reset to empty before the pager opens.
                    prefs.putString(MyTotalZoomMeetingsActivity.this.context, "PREF_ORDER_BY", "");
                    Intent intent_pos = new Intent(context, CandidateViewPagerActivity.class);
                    intent_pos.putStringArrayListExtra("arrList_myid_intent", arrList_myIds);
                    intent_pos.putExtra("strPosition", "" + position);
                    startActivity(intent_pos);

                }
            }
        });
        // Started last, once the list view and its click listener are wired.
        new MeetingLoadTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_sync,
                menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // A manual sync runs the same path as onStart.
            case R.id.menu_sync_meeting:
                syncMeetings();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen fetches from Zoom again.
        syncMeetings();
    }

    @Override
    protected void onDestroy() {
        // The load task may not have attached the listener yet.
        if (zoomMeetingsListener != null) {
            // Detaching stops the database from calling back into lists and an adapter that belong
            // to a destroyed activity.
            zoomMeetingsRef.removeEventListener(zoomMeetingsListener);
        }
        super.onDestroy();
    }

    /**
     * Parses a UTC stamp ending in a literal Z and rewrites it in Asia/Kolkata (UTC+5:30) as
     * ddMMHHmm, the form the meeting list reads, so 14:30 UTC becomes 20:00 local and ends in
     * "2000". A stamp that fails to parse yields "".
     */
    private String convertToLocalTiming(String oldStamp) {
        String new_dateTime = "";
        try {
            DateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            // The Z is matched as a literal, so the zone must be set to GMT for the time to be
            // read as UTC.
            oldFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            // The year and seconds are dropped, and the shift can change both day and month: 18:45
            // UTC on a month's last day becomes 0015 on the next month's first day.
            DateFormat newFormat = new SimpleDateFormat("ddMMHHmm");
            newFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));

            Date oldDate = oldFormat.parse(oldStamp);
            new_dateTime = newFormat.format(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new_dateTime;
    }

    /**
     * Only a successful status passes the returned ids on; on failure nothing is shown or written.
     */
    private void listMeetings() {
        preMeetingService.listMeeting((status, listIDs) -> {
            if (status) {

                fetchMeetingItems(listIDs);
            }
        });
    }

    /**
     * Each id is fetched with its own request, and a null id list does nothing.
     */
    private void fetchMeetingItems(List<Long> listIDs) {
        ArrayList<MeetingItem> itemsList = new ArrayList<>();
        if (listIDs != null) {
            for (Long uniqueMeetingId : listIDs) {
                loadMeetingItem(uniqueMeetingId, itemsList);
            }
        }
    }
    /**
     * Turns one Zoom meeting into a Firebase record when its topic marks it as hosted by the
     * current user. Each callback builds its own object list, so every meeting is handled
     * independently of the others.
     */
    private void loadMeetingItem(long uniqueMeetingId, ArrayList<MeetingItem> itemsList) {
        preMeetingService.getMeetingItemByUniqueId(uniqueMeetingId, (status, item) -> {

            if (status && item != null) {
                // Meetings with an empty topic are skipped.
                if(!item.getTopic().equals("")){
                    itemsList.add(item);
                    ArrayList<ZoomMeetingObject> arrMeetingObjects = new ArrayList<ZoomMeetingObject>();
                    ZoomMeetingObject meetingObject = new ZoomMeetingObject();
                    if (item.getTopic() != null) {
                        // A topic such as ##H1##P2 splits on ## into an empty string, H1 and P2,
                        // so index 1 is the host and index 2 the participant; the full topic is
                        // still stored as well.
                        if(item.getTopic().startsWith("##")){
                            String[] arr_data = item.getTopic().split("##");
                            meetingObject.setMeeting_host(arr_data[1]);
                            meetingObject.setMeeting_participant(arr_data[2]);
                            meetingObject.setMeeting_topic("" + item.getTopic());
                            meetingObject.setZoom_meeting_id("" + item.getId());
                            meetingObject.setZoom_meeting_password(item.getPassword());
                            // The start time is stored in the ddMMHHmm Kolkata form that the list
                            // shows.
                            meetingObject.setZoom_meeting_timing(convertToLocalTiming(item.getStartTime()));
                        }
                        // Any exception thrown inside this check is swallowed, and the meeting is
                        // then not added.
                        try {
                            if (!arrMeetingObjects.contains(meetingObject)) {
                                // A meeting is kept only when the current user is the host and the
                                // participant passes existsById against MyAcceptedMeetings.
                                if (meetingObject.getMeeting_host().contentEquals(MainActivity.currentBookId) && AppUtils.existsById(getApplicationContext(), meetingObject.getMeeting_participant(), "MyAcceptedMeetings")) {
                                    arrMeetingObjects.add(meetingObject);
                                }
                            }
                        } catch (Exception eq) {
                        }
                    }

                    for (ZoomMeetingObject zomos : arrMeetingObjects) {
                        final DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
                        // This is the node the load task's listener watches, so each write makes
                        // the list rebuild.
                        mDatabase.child(MeetingKeys.meetings).child(MainActivity.currentBookId).child(MeetingKeys.zoomMeeting + "/" + zomos.getZoom_meeting_id()).setValue(zomos);

                        // The one-time read of zoomMeetingResult/<meeting id> decides, in
                        // MeetingSaveListener, whether the participant's copy and the root copy
                        // are written. They are written only when nothing is stored at this
                        // location.
                        Query mRef = FirebaseDatabase
                                .getInstance()
                                .getReference(MeetingKeys.zoomMeetingResult)
                                .child(zomos.getZoom_meeting_id())
                                .orderByChild("zoom_meeting_timing");
                        // keepSynced keeps this location cached locally and in step with the
                        // server.
                        mRef.keepSynced(true);
                        mRef.addListenerForSingleValueEvent(new MeetingSaveListener(this, mDatabase, zomos));
                    }

                }

            }
        });
    }

    /**
     * A non-zero errorCode means initialization failed and is shown to the user; only on 0 is the
     * meeting service taken from the SDK.
     */
    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.i(TAG, "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        if (errorCode != 0) {
            Toast.makeText(this, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode,
                    Toast.LENGTH_LONG).show();
        } else {
            meetingService = zoomSdk.getMeetingService();
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {
        AppUtils.logDebug("AcceptedRequestFragment", "onZoomAuthIdentityExpired");
    }


    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     * The Firebase listener it attaches delivers its later updates on the main thread.
     */
    private class MeetingLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Fresh list objects are made here, before doInBackground hands them to the adapter.
            hostNames = new ArrayList<>();
            titles = new ArrayList<>();
            experiences = new ArrayList<>();
            locations = new ArrayList<>();
            categories = new ArrayList<>();
            photos = new ArrayList<>();
            dates = new ArrayList<>();
            timings = new ArrayList<>();
            meetingIdList = new ArrayList<>();
            meetingTimings = new HashMap<>();
            meetingIds = new HashMap<>();
            meetingPasscodes = new HashMap<>();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The adapter already exists here, because doInBackground creates it before returning.
            listView.invalidateViews();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Built with the list objects created in onPreExecute, which the listener later
            // refills; made before the listener, which may answer at once.
            adapter = new MeetingSchedulerAdapter(context, hostNames, titles, experiences, locations, photos, timings, meetingIdList, 7, dates, categories);
            adapter.setMeetingPasscodes(meetingPasscodes);
            hostInClause = "";
            try {
                final DatabaseReference mDatabase = FirebaseDatabase
                        .getInstance()
                        .getReference(MeetingKeys.meetings)
                        .child(MainActivity.currentBookId)
                        .child(MeetingKeys.zoomMeeting);
               // Kept listening until onDestroy, so the meetings the sync writes after the first read show too
               zoomMeetingsRef = mDatabase;
               zoomMeetingsListener = mDatabase.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Every snapshot rebuilds the lists from scratch, so removed meetings
                        // disappear from the list; the three maps are not cleared.
                        hasMeetings = false;
                        hostNames.clear();
                        titles.clear();
                        experiences.clear();
                        locations.clear();
                        timings.clear();
                        meetingIdList.clear();
                        photos.clear();
                        dates.clear();
                        categories.clear();
                        if (dataSnapshot.exists()) {
                            hostInClause = "";
                            // Allows one row per counterpart. Children come in key order, so the
                            // first meeting found for a person supplies the timing and id shown,
                            // and later meetings with that person are skipped.
                            Set<String> processedHosts = new HashSet<>();
                            // Host ids bound as query arguments
                            ArrayList<String> hostArgs = new ArrayList<>();
                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                ZoomMeetingObject ZoomMeetingObject = child.getValue(ZoomMeetingObject.class);
                                // The counterpart is whichever side is not the current user,
                                // compared without case. With currentBookId A, host A and
                                // participant B give B, and host B and participant A also give B.
                                String currentHost = ZoomMeetingObject.getMeeting_participant().equalsIgnoreCase(MainActivity.currentBookId) ? ZoomMeetingObject.getMeeting_host() : ZoomMeetingObject.getMeeting_participant();
                                if (!processedHosts.contains(currentHost)) {
                                    processedHosts.add(currentHost);
                                    // Upper-cased keys match the upper(COLUMN_ID) comparison in
                                    // the query and the lookups below that realign timings and
                                    // ids.
                                    meetingTimings.put(String.valueOf(currentHost).toUpperCase(), ZoomMeetingObject.getZoom_meeting_timing());
                                    meetingIds.put(String.valueOf(currentHost).toUpperCase(), ZoomMeetingObject.getZoom_meeting_id());
                                    meetingPasscodes.put(ZoomMeetingObject.getZoom_meeting_id(), ZoomMeetingObject.getZoom_meeting_password());
                                    hasMeetings = true;
                                    if (hostInClause.isEmpty())
                                        hostInClause = "(";
                                    else
                                        hostInClause = hostInClause + ",";

                                    hostInClause = hostInClause + "'" + currentHost + "'";
                                    hostArgs.add(String.valueOf(currentHost).toUpperCase());
                                    timings.add(ZoomMeetingObject.getZoom_meeting_timing());
                                    meetingIdList.add(ZoomMeetingObject.getZoom_meeting_id());
                                }
                            }
                            // True once at least one host was collected, since the clause is then
                            // at least ('x'.
                            if (!hostInClause.isEmpty() && hostInClause.length() > 1) {
                                hostInClause = hostInClause + ")";
                                String TABLE_NAME = "CompleteData";
                                PreferenceStore prefsAccept = new PreferenceStore();
                                // A stored PREF_TABLE_VERSION of "0" selects CompleteData; any
                                // other stored value selects CompleteData1.
                                String strTableVersion = prefsAccept.getString2(context, "PREF_TABLE_VERSION", "0");
                                if (strTableVersion.equals("0")) {
                                    TABLE_NAME = "CompleteData";
                                } else {
                                    TABLE_NAME = "CompleteData1";
                                }
                                database = DatabaseManager.getInstance().getDatabase();
                                // Adds one ? per collected host, so three hosts give (?,?,?), with
                                // the upper-cased ids bound in the same order.
                                StringBuilder placeholders = new StringBuilder("(");
                                for (int index = 0; index < hostArgs.size(); index++) {
                                    placeholders.append(index == 0 ? "?" : ",?");
                                }
                                placeholders.append(")");
                                String queryString = "SELECT * FROM " + TABLE_NAME + " WHERE upper(" + DatabaseManager.COLUMN_ID + ") IN " + placeholders;
                                AppUtils.logDebug("Main Activity Query Ver 2", queryString);

                                // The query returns rows in table order and only for hosts with a
                                // stored profile, so the rows need not match the snapshot's order
                                // or count.
                                cursor = database.rawQuery(queryString, hostArgs.toArray(new String[0]));
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        hostNames.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_ID)));  //add the item
                                        titles.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_TITLE)));  //add the item
                                        experiences.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_YEARS))+" years, "+cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_EXPERIENCE)));  //add the item
                                        locations.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_LOCATION)));  //add the item
                                        photos.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_PHOTO)));  //add the item
                                        dates.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_DATE)));  //add the item
                                        categories.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_CATEGORY)));  //add the item
                                    }
                                    cursor.close();
                                    // Timings and ids are rebuilt from the returned rows so that
                                    // each index lines up with hostNames. If hosts B and C were
                                    // collected but only C has a row, the lists become C's timing
                                    // and C's id alone.
                                    timings.clear();
                                    meetingIdList.clear();
                                    for (String hostName : hostNames) {
                                        timings.add(meetingTimings.get(String.valueOf(hostName).toUpperCase()));
                                        meetingIdList.add(meetingIds.get(String.valueOf(hostName).toUpperCase()));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // No meetings are stored: the lists were already cleared above, so the
                            // refresh shows an empty list.
                            noDataFound = true;
                            adapter.notifyDataSetChanged();
                        }
                        if (!hasMeetings){
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return null;
        }
    }

}
