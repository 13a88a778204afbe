/*
 * Background service that copies this user's meeting and interest records from Firebase Realtime
 * Database into the local SQLCipher store and posts notifications for some new entries. onCreate
 * reads the book id from preferences and attaches three value listeners under it: one on the Day
 * node, one on the whole meetings node, and one on the viewed-contacts node. The Day listener
 * seeds Day from the shared meeting timings when Day is missing. The meetings snapshot is
 * processed on a worker thread. Each id is written only when existsById does not already find it
 * in the target table, and onDestroy detaches the listeners.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import database.DatabaseManager;
import app.model.ContactViewRecord;
import app.shortlist.ShortlistManager;

import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

public class MyMeetingSchedulerService extends Service
{
	/**
	 * Firebase child key for this user; it stays "ERROR" unless preferences flag the user as
	 * having a book id, and then the listeners attach under a node literally named ERROR.
	 */
	private String bookId = "ERROR";
	PreferenceStore prefs;
	DatabaseReference meetingRef;
	DatabaseReference contactRef;
	FirebaseDatabase firebase = FirebaseDatabase.getInstance();
	SQLiteDatabase database;
	/**
	 * Held so onDestroy can detach them; timingListener stays null unless the Day node was found
	 * missing.
	 */
	ValueEventListener dayListener, timingListener, meetingValueListener, contactValueListener;
	
	/**
	 * Posts a notification whose tap opens SplashActivity with the candidate id and target screen
	 * as extras. On API 26 and above it first registers the "my_meeting" channel with high
	 * importance; registering the same channel id again does not create a second channel.
	 */
	private void showNotification(String text, String paramBookId, String paramWhichActivity) {
		AppUtils.logDebug("MyMeetingScheduler", text);
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel("my_meeting", getString(R.string.app_name) + " Main", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		
		Intent resultIntent = new Intent(this, SplashActivity.class);            // decides what activity to open
		resultIntent.putExtra("BookID", paramBookId);
		resultIntent.putExtra("WhichActivity", paramWhichActivity);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                  // avoids duplication of activity 
		
		// each notification gets its own request code so its extras are not overwritten by later ones
		int notificationId = randomInRange(3, 99999);
		// The same random number becomes the notification id below, so two notifications replace
		// each other only when the draw repeats. FLAG_IMMUTABLE gives the explicit mutability flag
		// that apps targeting API 31 and above must supply.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The channel id passed here is replaced by setChannelId("my_meeting") further down the
        // chain, which is the channel created above.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Notification")
				.setPriority(Notification.PRIORITY_LOW)
				.setSmallIcon(com.rishteydhaage.dashnamgosavi.R.drawable.ic_noti)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.setDefaults(0)
				.setContentIntent(pendingIntent)
				.setColor(getResources().getColor(us.zoom.videomeetings.R.color.colorAccent))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text).setBigContentTitle(getString(R.string.app_name)))
				.setChannelId("my_meeting")
				.setAutoCancel(true);
		
		// issue the notification
		notificationManager.notify(notificationId, notificationBuilder.build());
	}
	
	/**
	 * Converts a four-digit 24-hour key into 12-hour text; for example, "1430" parses as 14:30 and
	 * formats as "02:30 PM". An input that fails to parse returns an empty string instead of
	 * throwing.
	 */
	public String formatTime(String backendTim) {
		
		try {
			SimpleDateFormat parseFormat = new SimpleDateFormat("HHmm", Locale.ENGLISH);
			Date date = parseFormat.parse(backendTim);
			System.out.println(date);
			
			SimpleDateFormat displayFormatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
			
			return displayFormatter.format(date);
			
		} catch(ParseException e) {
			e.printStackTrace();
			
			return "";
		}
	}
	
	/**
	 * Reads one column from a candidate's row in the local profile table. The id is matched
	 * case-insensitively by upper-casing both sides. Returns "NA" when no row matches or when any
	 * exception occurs, such as an unknown column name. When several rows match, only the first is
	 * read.
	 */
	public String getCandidateField(String candidateRegID, String fieldName, Context appcontext) {
		
		String candidateField = "NA";
		Cursor myData = null;
		
		try {
			database = DatabaseManager.getInstance().getDatabase();            // get database
			// A PREF_TABLE_VERSION of "0", which is also the default, selects CompleteData, and
			// any other value selects CompleteData1. The id is bound as a query argument rather
			// than joined into the SQL text.
			String selectQuery = "SELECT * FROM " + (prefs.getString2(appcontext, "PREF_TABLE_VERSION", "0").equals("0") ?
					"CompleteData" :                // select Table
					"CompleteData1") + " WHERE " +
					"upper(" + DatabaseManager.idColumn + ") = ?";    // query
			myData = database.rawQuery(selectQuery, new String[] { candidateRegID.toUpperCase() });            // fetch data from local db in myData cursor
			
			if(myData != null && myData.getCount() != 0) {
				// A fresh cursor sits before its first row, so it must move before getString can
				// read anything.
				myData.moveToNext();
				candidateField = myData.getString(myData.getColumnIndexOrThrow(fieldName));
				AppUtils.logDebug("Name of candidate --->>", candidateField);
				AppUtils.logDebug("ID of candidate --->>", candidateRegID);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if(myData != null) {
				myData.close();
			}
		}
		
		return candidateField;
	}
	
	/**
	 * Adding fetched Record Id into the given table
	 */
	public void insertRow(String table, String candidateRegID) {
		// Stores the id in the table's myid column. Exceptions are printed and swallowed, so
		// callers go on regardless. Every caller in this service passes a literal table name.
		try {
			SQLiteDatabase md = DatabaseManager.getInstance().getDatabase();
			ContentValues initialValues = new ContentValues();
			
			initialValues.put("myid", candidateRegID);
			
			md.insert(table, null, initialValues);
			return;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a value from min to max inclusive. For 3 and 99999, nextInt(99997) yields 0 to
	 * 99996, which is shifted to 3 to 99999. A max below min makes nextInt throw.
	 */
	public int randomInRange(int min, int max) {
		
		Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();

		// SQLCipher's native libraries must be loaded before DatabaseManager hands out the
		// encrypted database used throughout this service.
		SQLiteDatabase.loadLibs(getApplicationContext());
		prefs = new PreferenceStore();
		// Only a user flagged as having a book id gets the stored value. Otherwise bookId is reset
		// to "ERROR", which is also the fallback when the stored id is absent.
		if(prefs.getBoolean2(getApplicationContext(), PreferenceStore.keyUserWithBookId, false))
		{
			bookId = prefs.getString2(getApplicationContext(), "PREF_USER_BOOKID", "ERROR");			// gets book ID
		}
		else{
			bookId = "ERROR";
		}
		meetingRef = firebase.getReference(MeetingKeys.meetings).child(bookId);										// reference to meetings section
		// Key-ordered query over the whole meetings node; the listener added to it below receives
		// the full subtree again after every change anywhere beneath it.
		Query meetingListener = meetingRef.orderByKey();
		meetingRef = firebase.getReference(MeetingKeys.meetings).child(bookId);										// reference to meetings section

		// Watches only the Day child. When Day does not exist, the shared meeting timings are
		// read, and each child whose key is TIME, in any letter case, has its value written as a
		// key under this user's Day with the value "nill". For example, a TIME of 1030 creates
		// Day/1030 = "nill". Those writes make Day exist, so later deliveries of this listener
		// skip the seeding.
		dayListener = meetingRef.child(MeetingKeys.day).orderByKey().addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if(!dataSnapshot.exists()) {

					DatabaseReference meetingTimingRef = FirebaseDatabase.getInstance().getReference(MeetingKeys.meetingTimings);
					timingListener = meetingTimingRef.orderByKey().addValueEventListener(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot timeSnapshot) {

							DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();    // root reference

							for(DataSnapshot day : timeSnapshot.getChildren()) {
								for(DataSnapshot availTime : day.getChildren()) {
									if(availTime.getKey().equalsIgnoreCase("TIME")) {

										myRef.child(MeetingKeys.meetings).child(bookId).child(MeetingKeys.day).child(availTime.getValue().toString()).setValue("nill");
									}
								}

							}
						}

						@Override
						public void onCancelled(DatabaseError databaseError) {
						}
					});
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});

		// Every delivery hands the entire meetings snapshot to a new thread, keeping the SQLite
		// lookups and inserts off the thread that delivers Firebase callbacks.
		meetingValueListener = meetingListener.addValueEventListener(new ValueEventListener() {
			// Deliveries run on threads of their own, one at a time, so each id is recorded and told once
			private synchronized void processMeetings(DataSnapshot dataSnapshot) {
				if(dataSnapshot.exists()) {

					// Each child key names a category, and the values under it are candidate ids.
					// Keys matching no case fall through the switch untouched.
					for(DataSnapshot childMeeting : dataSnapshot.getChildren()) {
						String key = childMeeting.getKey();
						switch(key) {

							// Each newly seen id is stored, then its name is looked up for the
							// message; an id missing locally shows as "NA".
							case "DeclinedByThem":                          // given to them
								for(DataSnapshot declinedCandidate : childMeeting.getChildren()) {

									if(!AppUtils.existsById(getApplicationContext(), declinedCandidate.getValue().toString(), "MeetingDeclinedByThem")) {
										insertRow("MeetingDeclinedByThem", declinedCandidate.getValue().toString());

										String candidateName = getCandidateField(declinedCandidate.getValue().toString(), DatabaseManager.nameColumn, getApplicationContext());
										String text = "Your interest has been declined by " + candidateName + ".";

										showNotification(text, declinedCandidate.getValue().toString(), "NewRequest");
									}

								}
								break;
							// The user's own declines are only recorded, with no notification.
							case "DeclinedByMe":
								for(DataSnapshot declinedCandidate : childMeeting.getChildren()) {

									if(!AppUtils.existsById(getApplicationContext(), declinedCandidate.getValue().toString(), "MeetingDeclinedByMe")) {
										insertRow("MeetingDeclinedByMe", declinedCandidate.getValue().toString());

									}

								}
								break;
							case "MyReceivedMeetings":                      // received meetings
								for(DataSnapshot acceptedCandidate : childMeeting.getChildren()) {
									// Entries whose value is "nill" are placeholders and are
									// skipped; the key of an entry here is its time slot.
									if(!acceptedCandidate.getValue().toString().contentEquals("nill")) {
										if(!AppUtils.existsById(getApplicationContext(), acceptedCandidate.getValue().toString(), "MeetingMyReceivedDay")) {
											insertRow("MeetingMyReceivedDay", acceptedCandidate.getValue().toString());

											String time = formatTime(acceptedCandidate.getKey());
											String candidateName = getCandidateField(acceptedCandidate.getValue().toString(), DatabaseManager.nameColumn, getApplicationContext());
											String text = "Your sent interest has been accepted by " + candidateName + ".";

											showNotification(text, acceptedCandidate.getValue().toString(), "NewRequest");
										}
									}
								}
								break;
							// Sent meetings with a real candidate id are recorded in
							// MyAcceptedMeetings without notifying.
							case "MySentMeetings":                          // sent meetings
								for(DataSnapshot myMeeting : childMeeting.getChildren()) {

									if(!myMeeting.getValue().toString().contentEquals("nill")) {

										if(!AppUtils.existsById(getApplicationContext(), myMeeting.getValue().toString(), "MyAcceptedMeetings"))
										{
											insertRow("MyAcceptedMeetings", myMeeting.getValue().toString());
										}
									}
								}
								break;
							case "ReceivedRequests":                              // incoming

								for(DataSnapshot candidate : childMeeting.getChildren()) {
									// Incoming interest is both recorded and announced, and the
									// tap opens the NewRequest screen for that candidate.
									if(!AppUtils.existsById(getApplicationContext(), candidate.getValue().toString(), "MeetingRequestReceived")) {
										insertRow("MeetingRequestReceived", candidate.getValue().toString());

										String candidateName = getCandidateField(candidate.getValue().toString(), DatabaseManager.nameColumn, getApplicationContext());
										String text = "You have received interest from " + candidateName + ".";

										showNotification(text, candidate.getValue().toString(), "NewRequest");
									}
								}
								break;
							// Outgoing requests are recorded silently.
							case "SentRequests":                                  // sent
								for(DataSnapshot candidate : childMeeting.getChildren()) {
									if(!AppUtils.existsById(getApplicationContext(), candidate.getValue().toString(), "MeetingRequestSent")) {
										insertRow("MeetingRequestSent", candidate.getValue().toString());

									}
								}
								break;
							case "Day":
								ArrayList<String> daDay = new ArrayList<>();
								for(DataSnapshot availTime : childMeeting.getChildren()) {
									if(!availTime.getValue().toString().contentEquals("nill")) {

										String day, time;
										day = availTime.getKey();
										time = availTime.getValue().toString();

										if(daDay.contains(time)) {
											continue;
										}

										daDay.add(time);
									}
								}
								break;
						}
					}
				}

			}

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				// if any child changes execute fetching script again

				// main procedure, checks if this data is old or new with database check
				Thread thread = new Thread(() -> {
					processMeetings(dataSnapshot);

				});
				thread.start();
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});

		// fetch the profile candidate id  -> time -> deviceId
		contactRef = firebase.getReference(MeetingKeys.candidateDetailedProfileViewed).child(bookId);
		Query contactListener = contactRef.orderByKey();

		// For each viewed-contact log under this user, builds a record from CandidateRegID,
		// ContactViewedTime and DeviceDetails, and inserts a DetailedContacts row when existsById
		// does not already find that candidate id. Unlike the meetings processing, this runs on
		// the callback thread itself.
		contactValueListener = contactListener.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if(dataSnapshot.exists()) {                          // if snapshot exists
					for(DataSnapshot communicationLogs : dataSnapshot.getChildren()) {
						ContactViewRecord communicationLog = new ContactViewRecord();
						communicationLog.setCandidateRegId(communicationLogs.child("CandidateRegID").getValue(String.class));
						// Joining with "" turns a missing timestamp into the text "null" rather
						// than throwing.
						communicationLog.setViewedTime("" + communicationLogs.child("ContactViewedTime").getValue(Long.class));
						communicationLog.setDeviceDetails(communicationLogs.child("DeviceDetails").getValue(String.class));

						AppUtils.logDebug("MyMeetingScheduler", "Before adding to viewed table Candidate ID  ---> " + communicationLog.getCandidateRegId());

						if(!AppUtils.existsById(getApplicationContext(), communicationLog.getCandidateRegId(), "DetailedContacts")) {
							AppUtils.logDebug("MyMeetingScheduler", "After adding to viewed table Candidate ID  ---> " + communicationLog.getCandidateRegId());
							try {
								SQLiteDatabase md = DatabaseManager.getInstance().getDatabase();
								ContentValues initialValues = new ContentValues();

								initialValues.put("myid", communicationLog.getCandidateRegId());

								// time the contact was viewed
								initialValues.put("viewedTime", communicationLog.getViewedTime());
								initialValues.put("deviceId", communicationLog.getDeviceDetails());



								// The row is written here instead of through insertRow because
								// this table also takes viewedTime and deviceId.
								md.insert("DetailedContacts", null, initialValues);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});

		// loading from internal store
		String selfUniqueId = "C";
		if(prefs.getString2(getApplicationContext(), "PREF_INSTALLATION_TYPE", "C").contentEquals("B")) {
			selfUniqueId = "B";
		}

		// Shortlist syncing runs only for users flagged with a book id, the same flag that chose
		// bookId above.
		if(prefs.getBoolean2(AppController.getAppContext(), PreferenceStore.keyUserWithBookId, false)) {
			ShortlistManager.syncShortlist(AppController.getAppContext());
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Defers to Service's default, so the restart mode returned is the platform default.
		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound; returning null refuses any bind request.
		return null;
	}

	@Override
	public void onDestroy() {
		// Each query is rebuilt with the same path and key ordering used when its listener was
		// added, so the right registration is removed.
		meetingRef.child(MeetingKeys.day).orderByKey().removeEventListener(dayListener);
		// The timings listener is attached only when this user's Day node was found empty.
		if(timingListener != null) {
			firebase.getReference(MeetingKeys.meetingTimings).orderByKey().removeEventListener(timingListener);
		}
		meetingRef.orderByKey().removeEventListener(meetingValueListener);
		contactRef.orderByKey().removeEventListener(contactValueListener);
		super.onDestroy();
	}

}
