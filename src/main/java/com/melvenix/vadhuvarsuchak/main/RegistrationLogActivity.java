/*
 * Shows the signed-in user's registration record from Firebase Realtime Database and builds a
 * plain-text log of it that the menu can send by email. onCreate binds the text views, then
 * attaches a value listener to the user's node under MeetingKeys.users. Each callback fills the
 * views and appends to logText, which onOptionsItemSelected later uses as the body of a mailto
 * chooser. Remaining days are computed from the registration date, written to preferences, then
 * read back for display. If the user node does not exist, the user is signed out and the task
 * restarts at SplashActivity.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;

import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.dashnamgosavi.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import database.DatabaseManager;

public class RegistrationLogActivity extends AppCompatActivity {

    /**
     * Display fields; all are filled from inside the listener in onCreate, not when they are
     * bound.
     */
    TextView emailView, viewContactsView, installationTypeView, deviceCodeView, deviceNameView, createTimeView, remainingDaysView, userNameView;
    private TextView dbLastUpdateView, serverSyncView, bookIdView, meetingTableNumberView;
    PreferenceStore preferenceHelper;
    int remainingDays;
    Context context;
    /**
     * Parses UserRegDate as day-month-year with dashes; a date in any other form throws, and the
     * catch around the remaining-days step then leaves the stored value unchanged.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    /**
     * Starts as a header, is extended by each onDataChange call, and becomes the email body in
     * onOptionsItemSelected; sending before the first callback sends only this header.
     */
    private String logText = "Registration details:\n\n";
    private ProgressDialog progressDialog = null;

    /**
     * Scans every running service that ActivityManager reports and compares fully qualified class
     * names, returning true on the first match and false if none match. Its result is only shown
     * as text in serverSyncView.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferenceHelper = new PreferenceStore();
        setContentView(R.layout.activity_registration_log);
        // The home arrow enabled here is handled in onOptionsItemSelected, where android.R.id.home
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;

        userNameView = (TextView) findViewById(R.id.txt_reg_userName);
        bookIdView = (TextView) findViewById(R.id.txt_reg_bookid);

        emailView = (TextView) findViewById(R.id.txt_reg_EmailID);

        installationTypeView = (TextView) findViewById(R.id.txt_reg_installationType);
        deviceCodeView = (TextView) findViewById(R.id.txt_reg_deviceCode);
        deviceNameView = (TextView) findViewById(R.id.txt_reg_deviceName);
        createTimeView = (TextView) findViewById(R.id.txt_reg_createTime);
        remainingDaysView = (TextView) findViewById(R.id.txt_reg_remainingDays);

        viewContactsView = (TextView) findViewById(R.id.txt_reg_viewContacts);

        dbLastUpdateView = (TextView) findViewById(R.id.txt_reg_dbLastUpdate);
        serverSyncView = (TextView) findViewById(R.id.txt_reg_server_sync);

        meetingTableNumberView = (TextView) findViewById(R.id.txt_meeting_table_number);

        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        // A signed-in user is expected here; its uid selects which record node is read below.
        final FirebaseUser firebaseUser = mAuth.getCurrentUser();

        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference();
        String userId = firebaseUser.getUid();
        // addValueEventListener stays attached, so onDataChange runs once for the initial value
        // and again whenever the node changes.
        dbRef.child(MeetingKeys.users).child(userId).addValueEventListener(new ValueEventListener() {


            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String deviceImei = "Unable to fetch";
                    String deviceName = "Unable to fetch";

                    // Get Device list
                    for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                        if (childDataSnapshot.getKey().contentEquals("Devices")) {
                            for (DataSnapshot deviceSnapshot : childDataSnapshot.getChildren()) {
                                if (deviceSnapshot.getKey().contentEquals(AppUtils.getAndroidId(context))) {
                                    deviceImei = (String) deviceSnapshot.child("UserIMEINumber").getValue();
                                    deviceName = (String) deviceSnapshot.child("UserDeviceName").getValue();
                                }
                            }
                        }
                    }

                    String userUid = (String) dataSnapshot.child("UserUID").getValue();
                    String userBookId = (String) dataSnapshot.child("UserBookID").getValue();
                    String userInstallationType = (String) dataSnapshot.child("UserInstallationType").getValue();
                    // String.valueOf accepts a value stored as a number or a string; a missing
                    // value becomes the text "null", which parseInt below rejects.
                    String userRegDays = String.valueOf(dataSnapshot.child("UserRegDays").getValue());
                    String userEmailAddr = (String) dataSnapshot.child("UserEmailAddr").getValue();
                    String userRegDate = (String) dataSnapshot.child("UserRegDate").getValue();
                    String userRegTime = (String) dataSnapshot.child("UserRegTime").getValue();
                    String userViewPref = String.valueOf(dataSnapshot.child("UserViewerTypePref").getValue());
                    String userName = (String) dataSnapshot.child("UserName").getValue();
                    String userViewContacts = (String) dataSnapshot.child("UserViewContacts").getValue();
                    String userPhoneNumber = (String) dataSnapshot.child("UserPhoneNumber").getValue();

                    logText += "\nApp Name : " + getString(com.razorpay.R.string.app_name) + "\n";
                    logText += "\nName : " + userName + "\n";
                    logText += "\nUID : " + userUid + "\n";

                    // When the book ID equals the email address, the book ID row is hidden and
                    // left out of the log.
                    if (userBookId.contentEquals(userEmailAddr)) {
                        bookIdView.setVisibility(View.GONE);
                    } else {
                        logText += "\nBook ID : " + userBookId + "\n";
                    }

                    logText += "\nEmail ID : " + userEmailAddr + "\n";

                    userNameView.setText(userName);
                    bookIdView.setText(userBookId + " (" + getString(com.razorpay.R.string.app_name) + ")");
                    emailView.setText(userEmailAddr);

                    // An empty or missing type is treated as code "A".
                    if (userInstallationType == null || userInstallationType.isEmpty()) {
                        // Default to Admin User
                        userInstallationType = "A";
                    }

                    // The coordinator and registration-desk preference flags take priority over
                    // the stored code; otherwise codes A to D map to labels, and any other code is
                    // shown unchanged.
                    if (preferenceHelper.getBoolean(context, PreferenceStore.keyIsCoordinator, false)) {
                        userInstallationType = "I am coordinator";
                    } else if (preferenceHelper.getBoolean(context, PreferenceStore.keyRegistrationTeamMember, false)) {
                        userInstallationType = "I am Registration Desk Member";
                    } else if (userInstallationType.contentEquals("A")) {
                        userInstallationType = "Admin User";
                    } else if (userInstallationType.contentEquals("B")) {
                        userInstallationType = "Paid User";
                    } else if (userInstallationType.contentEquals("C")) {
                        userInstallationType = "Unpaid User";
                    } else if (userInstallationType.contentEquals("D")) {
                        userInstallationType = "Blocked";
                    }

                    logText += "\nInstallation Type : " + userInstallationType + "\n";
                    logText += "\nUnique Device ID : " + deviceImei + "\n";
                    logText += "\nDevice name : " + deviceName + "\n";

                    installationTypeView.setText(userInstallationType);
                    deviceCodeView.setText(deviceImei);
                    deviceNameView.setText(deviceName);

                    String userRegistrationDateTime = userRegDate + " " + userRegTime;
                    createTimeView.setText("Registration date and time : " + userRegistrationDateTime);
                    logText += "\nRegistration date and time : " + userRegistrationDateTime + "\n";

                    // The registration's days less those passed since its date
                    try {
                        // toDays truncates, so a registration made 10.5 days ago counts as 10 days
                        // passed; with UserRegDays 30 the stored value is 20. Past 30 days,
                        // Math.max clamps the result to 0.
                        long daysPassed = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - dateFormat.parse(userRegDate).getTime());
                        preferenceHelper.putInt(context, "PREF_REMAINING_DAYS", (int) Math.max(0, Integer.parseInt(userRegDays) - daysPassed));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reading back from preferences means that if parsing failed, the last stored
                    // value is shown, or 0 when none was ever stored.
                    remainingDays = preferenceHelper.getInt(context, "PREF_REMAINING_DAYS", 0);
                    String paymentDate = String.valueOf(dataSnapshot.child("UserEventDay").getValue());

                    // The payment date is shown only while days remain; the log includes it in
                    // both cases.
                    if (remainingDays != 0) {
                        remainingDaysView.setText("Remaining days : " + remainingDays + " \n\nPayment On : " + paymentDate);
                    } else {
                        remainingDaysView.setText("Remaining days : " + remainingDays);
                    }

                    viewContactsView.setText("Contacts View Remaining : " + userViewContacts);
                    logText += "\nRemaining days : " + remainingDays + "\n\nPayment On : " + paymentDate;
                    logText += "\nContacts View Remaining :  : " + userViewContacts;

                    // Both values come from preferences; the defaults show when sync or update
                    // times were never stored.
                    String lastReset = preferenceHelper.getString(context, "PREF_CHANGE_SERVER_SYNC_TIME ", "00");
                    String lastUpdate = preferenceHelper.getString(context, "PREF_DATABASE_UPDATE_TIME", "Database not updated yet");
                    dbLastUpdateView.setText("Data Last Update : " + lastUpdate + " | " + lastReset);
                    logText += "\nApp Data Last Update : " + lastUpdate + "\n";

                    // The sync view shows the stored sync time next to whether
                    // MyMeetingSchedulerService is currently running.
                    boolean running = isServiceRunning(MyMeetingSchedulerService.class);
                    serverSyncView.setText(lastReset + " , " + running);
                    serverSyncView.append("\nApp Version : 4.59.2301021058");
                    logText += "\nApp Version : 4.59.2301021058\n";

                    // The meeting table number is shown only when both the present/absent and
                    // keyIsParichayApp flags are set and the stored gender is FEMALE. It is looked
                    // up in the local database for MainActivity.currentBookId, and the return
                    // skips the clearing step below.
                    if (preferenceHelper.getBoolean(context, PreferenceStore.keyShowPresentAbsent, false)) {
                        if (preferenceHelper.getBoolean(context, PreferenceStore.keyIsParichayApp, false)) {
                            String appGender = preferenceHelper.getString(context, "PREF_USER_GENDER", "MALE");
                            if (appGender.contentEquals("FEMALE")) {
                                meetingTableNumberView.setText("Meeting table number : " + AppUtils.queryColumnById(MainActivity.currentBookId, DatabaseManager.COL_MEETING_TABLE));
                                return;
                            }
                        }
                    }
                    // Every other case clears the table number view.
                    meetingTableNumberView.setText("");
                } else {
                    // No user record found: sign out and restart from the splash screen.
                    FirebaseAuth.getInstance().signOut();
                    // makeRestartActivityTask clears the current task and starts SplashActivity as
                    // its new root.
                    Intent intent = Intent.makeRestartActivityTask(new Intent(context, SplashActivity.class).getComponent());
                    startActivity(intent);
                }
            }

            // Read failures or cancellation leave the views as they are.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_reg_log, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_send_log:
                // The recipient comes from preferences, with a fixed fallback when none is stored.
                String appTeamEmailId = preferenceHelper.getString(context, PreferenceStore.keyAppSupportEmailAddress, "support@helpdesk.example");

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a mailto: URI limits the targets to apps that handle mail
                // addresses.
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{appTeamEmailId});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Registration Log Details For " + getString(com.razorpay.R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, logText);
                try {
                    // If no app can handle the chooser intent, an alert is shown instead and the
                    // menu item still counts as handled.
                    startActivity(Intent.createChooser(intent, "Send Log..."));
                } catch (ActivityNotFoundException ex) {
                    AppUtils.showAlert(context, getString(R.string.no_email_client));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
