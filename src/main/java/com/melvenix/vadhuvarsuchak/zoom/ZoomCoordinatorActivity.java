/*
 * Lets a coordinator claim one pending Zoom meeting from a Firebase Realtime Database table and
 * shows the claimed meeting in a list. A click waits a random delay, then assignNewZoomMeeting
 * reads the result table, reads the pending table after writing and removing a mock child, and
 * passes the first pending meeting whose id is not in the result table to CheckStatusForMeeting. A
 * committed transaction copies the meeting into the result table, removes it from the pending
 * table and stores its id in preferences. That stored id blocks further claims and lets onStart
 * show the claimed meeting again.
 */
package com.melvenix.vadhuvarsuchak.zoom;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ZoomCoordinatorAdapter;
import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;
import java.util.Random;

public class ZoomCoordinatorActivity extends AppCompatActivity {

    private static final String TAG = "ZoomCoordinatorActivity";
    Button btnZoomCoordinator;
    /**
     * Static, so the Firebase callbacks and the activity share one list view; each display path
     * replaces its adapter rather than adding rows to it.
     */
    public static ListView lstMeetingTables;
    /**
     * Rebuilt on each display from either the single claimed meeting or the single stored meeting,
     * so these paths put at most one row in the list.
     */
    ZoomCoordinatorAdapter zoomMeetingCoordinatorAdapter;
    /**
     * Set in onCreate and used by every preference read and write below, all of which run after
     * onCreate.
     */
    PreferenceStore preferenceStore;

    // Assigns the meeting if it is not yet in the result table.
    private boolean CheckStatusForMeeting(final ZoomMeetingObject zoomMeetingObject, final ArrayList<ZoomMeetingObject> zoomMeetingList) {

        // Returns true as soon as the transaction is started, before it answers, so the
        // return value never reflects whether the meeting was claimed.
        DatabaseReference myQueryRef = FirebaseDatabase.getInstance().getReference(MeetingKeys.zoomMeetingResult).child(zoomMeetingObject.getZoom_meeting_id());
        // keepSynced keeps this entry's cached copy updated, so the transaction's first local
        // attempt starts from recent data rather than from an empty cache.
        myQueryRef.keepSynced(true);
        // The result entry is written only while it is absent, in one transaction, so of two
        // coordinators claiming at once only one commits.
        myQueryRef.runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                // A non-null value means this meeting id already has an entry in the result table;
                // aborting leaves that entry as it is and reports committed as false.
                if (currentData.getValue() != null) {
                    return Transaction.abort();
                }
                // Only the bare meeting object is written here; the status and coordinator fields
                // are added later in onComplete.
                currentData.setValue(zoomMeetingObject);
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // After a commit, the entry is written again with status assigned and this user's
                // name, the pending copy is removed, and the meeting joins the list the scan
                // passed in.
                if (committed) {
                    addToZoomMeetingResult(zoomMeetingObject);
                    RemoveFromZoomMeeting(zoomMeetingObject);
                    zoomMeetingList.add(zoomMeetingObject);
                } else {
                    // Reached both on an abort and on a database error, since both leave committed
                    // false.
                    Toast.makeText(ZoomCoordinatorActivity.this, "Something went wrong, please logout and reset the app.", Toast.LENGTH_SHORT).show();
                }
                // The list starts empty for each scan and gets at most one meeting, so a size of 1
                // means this callback has just added it; an aborted claim leaves the size at 0 and
                // the screen untouched.
                if (zoomMeetingList.size() == 1) {
                    zoomMeetingCoordinatorAdapter = new ZoomCoordinatorAdapter(zoomMeetingList);
                    lstMeetingTables.setAdapter(zoomMeetingCoordinatorAdapter);
                    zoomMeetingCoordinatorAdapter.notifyDataSetChanged();
                }
            }
        });
        return true;
    }

    /**
     * Deletes the meeting's entry from the pending table by id, so later scans by any coordinator
     * no longer see it.
     */
    private void RemoveFromZoomMeeting(ZoomMeetingObject zoomMeetingObject) {
        FirebaseDatabase.getInstance().
                getReference(MeetingKeys.zoomMeeting).
                child(zoomMeetingObject.getZoom_meeting_id()).removeValue();
    }

    //add to result table.

    private void addToZoomMeetingResult(ZoomMeetingObject zoomResultMeetingObject) {

        // Three separate writes: the full object, then meeting_status set to assigned, then
        // meeting_coordinator set to the stored user name, or admin when none is stored.
        DatabaseReference zoomResultTable = FirebaseDatabase.getInstance().getReference(MeetingKeys.zoomMeetingResult);
        zoomResultTable.child(zoomResultMeetingObject.getZoom_meeting_id()).setValue(zoomResultMeetingObject);
        zoomResultTable.child(zoomResultMeetingObject.getZoom_meeting_id()).child("meeting_status").setValue("assigned");
        zoomResultTable.child(zoomResultMeetingObject.getZoom_meeting_id()).child("meeting_coordinator").setValue(preferenceStore.getString2(AppController.getAppContext(), "PREF_USER_NAME", "admin"));
        // Once this id is stored, assignNewZoomMeeting refuses new claims (length over 2) and
        // checkifAnyAssignedMeeting reloads this meeting (length over 1).
        preferenceStore.putString(AppController.getAppContext(), "PREF_CURRENT_ZOOM_MEETING_ID", zoomResultMeetingObject.getZoom_meeting_id());
    }

    /**
     * Shows the meeting whose id a claim stored; with the default empty id the length is 0, the
     * test fails and the list is left as it is.
     */
    private void checkifAnyAssignedMeeting() {

        String currentMeetingID = preferenceStore.getString2(AppController.getAppContext(), "PREF_CURRENT_ZOOM_MEETING_ID", "");
        if (currentMeetingID.length() > 1) {
            Query zoomResultTable = FirebaseDatabase.getInstance().getReference(MeetingKeys.zoomMeetingResult).child(currentMeetingID).orderByChild("zoom_meeting_timing");
            zoomResultTable.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                    // A cancelled read leaves the list as it is, because the created exception is
                    // neither thrown nor shown.
                    databaseError.toException();

                }

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    ArrayList<ZoomMeetingObject> zoomMeetingObjectArrayList = null;

                    // The list is created before anything can throw, so if the entry is gone,
                    // getValue() returns null and toString() throws a NullPointerException. That
                    // exception is caught, and finally sets an empty adapter, which clears the
                    // list.
                    try {
                        zoomMeetingObjectArrayList = new ArrayList<ZoomMeetingObject>();
                        String value = dataSnapshot.getValue().toString();
                        zoomMeetingObjectArrayList.add(dataSnapshot.getValue(ZoomMeetingObject.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (zoomMeetingObjectArrayList != null) {
                            zoomMeetingCoordinatorAdapter = new ZoomCoordinatorAdapter(zoomMeetingObjectArrayList);
                            lstMeetingTables.setAdapter(zoomMeetingCoordinatorAdapter);
                            zoomMeetingCoordinatorAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * nextInt(9001) yields 0 to 9000, so a draw of 0 gives 100 ms and 9000 gives 9100 ms; the
     * value serves both as the click delay and as the number written to the mock child.
     */
    private long getRandomNumber() {
        return (long) (new Random()).nextInt(9001) + 100; // 100 to 9100ms i.e 0.1 sec to 9.1 sec.
    }

    /**
     * Each step starts only inside the callback of the step before it, so the reads, the mock
     * write, the removal and the final scan happen strictly in their nested order.
     */
    public void assignNewZoomMeeting(View v) {

        String currentMeetingCoordinator = preferenceStore.getString2(AppController.getAppContext(), "PREF_CURRENT_ZOOM_MEETING_ID", "");
        // Blocks a second claim while a claimed id is stored; the default empty string has length
        // 0 and lets the search run.
        if (currentMeetingCoordinator.length() > 2) {
            Toast.makeText(this, "Your meeting is already scheduled, finish this meeting first.", Toast.LENGTH_LONG).show();
        } else {

            final ArrayList<String> zoomResultTableArrayList = new ArrayList<String>();
            // The ids already in the result table are collected first, so the later scan can skip
            // meetings that were claimed but are still in the pending table.
            Query myQueryRef = FirebaseDatabase.getInstance().getReference(MeetingKeys.zoomMeetingResult).orderByChild("zoom_meeting_timing");
            myQueryRef.keepSynced(true);
            myQueryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    databaseError.toException();
                }

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        ZoomMeetingObject mUser = ds.getValue(ZoomMeetingObject.class);
                        zoomResultTableArrayList.add(mUser.getZoom_meeting_id());
                    }

                    final DatabaseReference zoomMeetingTable = FirebaseDatabase.getInstance().getReference(MeetingKeys.zoomMeeting);
                    Query myQueryRef = zoomMeetingTable.orderByChild("zoom_meeting_timing");
                    DatabaseReference mockTableCoordinator = zoomMeetingTable.child("mock");
                    // The pending table is read only after the call on the mock child with a
                    // random number completes and the mock child is then removed. Another
                    // coordinator's mock entry can still be there when the children are scanned.
                    mockTableCoordinator.setValue(getRandomNumber(), (databaseError, databaseReference) ->
                    {
                        myQueryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                databaseError.toException();
                            }

                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                DatabaseReference mockTableCoordinator = FirebaseDatabase.getInstance().getReference(MeetingKeys.zoomMeeting);
                                zoomMeetingTable.orderByChild("zoom_meeting_timing");
                                // The final scan starts from the removal's completion listener,
                                // which fires whether the removal succeeded or failed.
                                mockTableCoordinator.child("mock").removeValue().addOnCompleteListener(task -> {
                                    myQueryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                            databaseError.toException();
                                        }

                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            // exists() is false only for an empty pending table;
                                            // if only other coordinators' mock children remain it
                                            // is true, and the loop finds nothing to claim and
                                            // shows no message.
                                            if (dataSnapshot.exists()) {
                                                final ArrayList<ZoomMeetingObject> zoomMeetingList = new ArrayList<ZoomMeetingObject>();
                                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                                    // Mock entries hold a number, not a meeting, so they
                                                    // are skipped before being mapped to
                                                    // ZoomMeetingObject.
                                                    if (ds.getKey().equals("mock")) {
                                                        continue;
                                                    }
                                                    ZoomMeetingObject zoomMeetingObject = ds.getValue(ZoomMeetingObject.class);
                                                    String zoom_meeting_id = zoomMeetingObject.getZoom_meeting_id();
                                                    String zoom_meeting_timing = zoomMeetingObject.getZoom_meeting_timing();
                                                    // Children arrive sorted by zoom_meeting_timing, so
                                                    // the first unclaimed meeting in that order is
                                                    // tried. Because CheckStatusForMeeting returns true
                                                    // once its transaction starts, the loop stops after
                                                    // this first attempt even if the claim later aborts.
                                                    if (!zoomResultTableArrayList.contains(zoom_meeting_id) &&
                                                            CheckStatusForMeeting(zoomMeetingObject, zoomMeetingList)) {
                                                        break;
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(ZoomCoordinatorActivity.this, "No new meetings available. Please check after some time.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                });
                            }
                        });
                    });
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_coordinator);

        preferenceStore = new PreferenceStore();
        btnZoomCoordinator = findViewById(R.id.btn_zoom_meeting);
        lstMeetingTables = findViewById(R.id.lst_coordinator);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        lstMeetingTables.setOnItemClickListener((parent, view, position, id) -> {
            //nothing as of now
        });

        // The button stays unclickable while the spinner shows for a random 100 to 9100 ms, so one
        // click starts one search; after the delay the dialog closes and assignNewZoomMeeting
        // runs.
        btnZoomCoordinator.setOnClickListener(v -> {
            // When offline, an alert is shown and neither the delay nor the search starts.
            if (AppUtils.isOnline(this, false)) {
                final ProgressDialog proDialog = new ProgressDialog(this);
                proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                proDialog.setMessage("Searching for new meeting..");
                proDialog.setIndeterminate(true);
                proDialog.setCancelable(false);
                proDialog.show();
                btnZoomCoordinator.setClickable(false);
                new android.os.Handler().postDelayed(
                        () -> {
                            proDialog.dismiss();
                            assignNewZoomMeeting(v);
                            btnZoomCoordinator.setClickable(true);
                        }, getRandomNumber());
            } else {
                AppUtils.showAlert(this, getString(R.string.internet_not_available));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so a claimed meeting reappears when the
        // user returns to this screen.
        checkifAnyAssignedMeeting();
    }
}
