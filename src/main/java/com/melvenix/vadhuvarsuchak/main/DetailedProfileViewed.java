/*
 * Shows the profiles whose contact details were viewed, and rebuilds the list each time the screen
 * resumes. onResume starts ProfileLoadTask, which works off the UI thread. It reads ids from
 * DetailedContacts and loads the matching rows from CompleteData or CompleteData1. It fetches each
 * profile's viewedTime through getContactValue, sorts where the API allows, and builds the
 * SearchResultAdapter. onPostExecute stores the profile count for the options-menu dialog, swaps
 * in an empty-state layout when no contacts exist, and attaches the adapter. Tapping a row hands
 * every adapter item and the tapped position to CandidateViewPagerActivity.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;
import java.util.Comparator;

import app.adapter.SearchResultAdapter;
import app.common.AppUtils;
import app.common.PreferenceStore;
import app.common.ProfileDetails;
import database.DatabaseManager;

import net.sqlcipher.database.SQLiteDatabase;

public class DetailedProfileViewed extends AppCompatActivity {
	
	ListView profileListView;
	SearchResultAdapter profileAdapter;
	private ArrayList<ProfileDetails> profileItems;
	
	/**
	 * Parallel lists filled in profileItems order, so index i in each belongs to the same profile;
	 * photoUrls receives the combined age text from getAgeInfo.
	 */
	private ArrayList<String> ids, names, photoUrls, subtitles, locations, professions, extraDetails;
	
	private Context context;
	ProgressDialog loadingDialog;
	PreferenceStore prefs;
	SQLiteDatabase database;
	
	String pendingText = "", lastContactQuery = null, profileQuery = null;
	Cursor idCursor = null, profileCursor = null;
	Boolean noContacts = false;
	private String tableName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_short_listed);
		profileListView = (ListView) findViewById(R.id.list_short_listed);
		
		context = this;
		
		// In non-debuggable builds FLAG_SECURE keeps the window out of screenshots and screen
		// recordings.
		if (!AppUtils.isDebuggable(this))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		prefs = new PreferenceStore();
		
		profileListView.setOnItemClickListener((parent, view, position, id) -> {
			
			// Collects the string form of every adapter item so the pager can move through the
			// whole list from the tapped row; with 5 rows and a tap on the third, it gets 5
			// entries and strPosition "2".
			ArrayList<String> ids = new ArrayList<String>();
			AppUtils.logDebug("Adapter Count ", "" + (profileAdapter.getCount() - 1));
			for (int i = 0; i <= (profileAdapter.getCount() - 1); i++) {
				ids.add("" + profileAdapter.getItem(i));
			}
			AppUtils.logDebug("Count for search is ", "" + (ids.size()));
			
			String orderBy = " ";
			prefs.putString(context, "PREF_ORDER_BY", orderBy);
			
			Intent _intent_activity = new Intent(context, CandidateViewPagerActivity.class);
			_intent_activity.putStringArrayListExtra("arrList_myid_intent", ids);
			_intent_activity.putExtra("strPosition", position + "");
			startActivity(_intent_activity);
		});
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_profile_viewed_log, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.menu_contact_viewed_count) {
			// Viewed is the count that onPostExecute stored from the last load, and Remaining is
			// read from preferences; the labels are left-padded to 24 and 21 characters.
			new AlertDialog.Builder(context).setTitle("Contact Balance")
					.setMessage(String.format("%-24s: %s", "Viewed   ", prefs.getInt2(context, "PREF_PROFILE_VIEWED_COUNT", 0)) + "\n" + String.format("%-21s: %s", "Remaining", prefs.getInt2(context, "PREF_USER_VIEW_PROFILES_CONTACT", 0)))
					.setPositiveButton(android.R.string.ok, (arg0, arg1) -> {
						
					}).show();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new load runs on every resume, so the list is rebuilt after returning from the pager.
		new ProfileLoadTask().execute();
	}
	
	public class ProfileLoadTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			
			// Fresh lists on each run keep a reload from appending to the previous results.
			ids = new ArrayList<>();
			names = new ArrayList<>();
			photoUrls = new ArrayList<>();
			subtitles = new ArrayList<>();
			locations = new ArrayList<>();
			professions = new ArrayList<>();
			extraDetails = new ArrayList<>();
			profileItems = new ArrayList<>();
			noContacts = false;
			
			try {
				database = DatabaseManager.getInstance().getDatabase();
				
				String tempId;
				
				lastContactQuery = "SELECT myid FROM DetailedContacts";
				idCursor = database.rawQuery(lastContactQuery, null);
				
				if (idCursor != null) {
					tempId = "";
					
					// Build a quoted "('id1','id2',...)" list of the viewed contact ids
					while (idCursor.moveToNext()) {
						// Apostrophes are doubled for SQL, so an id O'N becomes 'O''N'; ids A1 and
						// B2 give "('A1','B2'" before the closing parenthesis is added below.
						tempId = tempId + (tempId.isEmpty() ? "(" : ",") + "'" + String.valueOf(idCursor.getString(0)).replace("'", "''") + "'";
					}
					
					// noContacts starts false on each run and is set to true here only when the
					// table has no rows.
					if (idCursor.getCount() == 0)
						noContacts = true;
					
				} else
					tempId = "";
				
				// This is reached only when at least one id was read; the list then gets its
				// closing parenthesis.
				if (!(tempId.isEmpty()) && tempId.length() > 1) {
					tempId += ")";
					
					if (prefs.getString2(context, "PREF_TABLE_VERSION", "0").equals("0")) {
						tableName = "CompleteData";
					} else {
						tableName = "CompleteData1";
					}
					
					// Both the column and the id list are uppercased, so ('a1') matches a stored
					// A1. Ids with no row in the chosen table produce no item, and rows come back
					// in ascending COLUMN_ORDER.
					profileQuery = "SELECT * FROM " + tableName + " WHERE upper(" + DatabaseManager.COLUMN_MY_ID + ") IN " + tempId.toUpperCase() + " ORDER BY " + DatabaseManager.COLUMN_ORDER + " ASC";
					profileCursor = database.rawQuery(profileQuery, null);
					
					if (profileCursor != null) {
						
						while (profileCursor.moveToNext()) {
							ProfileDetails profileDetails = new ProfileDetails();
							
							profileDetails.setMyId(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_MY_ID)));
							profileDetails.setName(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_NAME)));
							// For example, age 27 gives "27 years, " followed by the age-detail
							// text.
							profileDetails.setAgeInfo(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_AGE)) + " years, " + profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_AGE_DETAIL)));
							profileDetails.setSubtitle(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_SUBTITLE)));
							profileDetails.setLocation(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.KEY_WORKING_CITY)));
							profileDetails.setProfession(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_PROFESSION)));
							profileDetails.setExtraDetails(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_EXTRA_DETAILS)));
							// Runs one extra query per profile while profileCursor is still open;
							// a profile without a DetailedContacts row gets "NA".
							profileDetails.setViewedTime(getContactValue(profileDetails.getMyId(), "viewedTime"));
							
							profileItems.add(profileDetails);
						}
					}
					
				}
			} catch (Exception e) {
				// An exception keeps any profiles added before it, and the code below still builds
				// an adapter from them.
				e.printStackTrace();
			} finally {
				if (idCursor != null)
					idCursor.close();
				if (profileCursor != null)
					profileCursor.close();
			}
			
			// List.sort and Comparator.comparing need API 24; on older devices the COLUMN_ORDER
			// order from the query is kept. Times compare as strings; a row without a time goes last.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// nullsFirst followed by reversed puts the largest string first and null times
				// last; an "NA" value sorts above any time that starts with a digit.
				profileItems.sort(Comparator.comparing(ProfileDetails::getViewedTime, Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed());
			}
			
			for (ProfileDetails temp : profileItems) {
				
				ids.add(temp.getMyId());
				names.add(temp.getName());
				photoUrls.add(temp.getAgeInfo());
				
				subtitles.add(temp.getSubtitle());
				locations.add(temp.getLocation());
				professions.add(temp.getProfession());
				extraDetails.add(temp.getExtraDetails());
				
				AppUtils.logDebug("VIEW_TIME", temp.getViewedTime());
			}
			
			// The adapter is built here on the background thread and is attached only in
			// onPostExecute on the UI thread.
			profileAdapter = new SearchResultAdapter(context, ids, names, photoUrls, subtitles, locations, professions, extraDetails);
			
			return null;
			
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.cancel();
			
			// Counts profiles found in the profile table, which can be fewer than the rows in
			// DetailedContacts.
			prefs.putInt(context, "PREF_PROFILE_VIEWED_COUNT", profileItems.size());
			AppUtils.logDebug("No ", "You have not shortlisted anything ");
			// With no viewed contacts, the empty-state layout replaces the list layout; otherwise
			// the list layout is shown again if it had been replaced.
			if (noContacts)
				setContentView(R.layout.add_to_shortlist);
			else if (findViewById(R.id.list_short_listed) == null)
				setContentView(profileListView.getRootView());
			
			profileListView.setAdapter(profileAdapter);
			
			// super class execution
			super.onPostExecute(result);
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			loadingDialog = null;
			loadingDialog = new ProgressDialog(DetailedProfileViewed.this);
			loadingDialog.setMessage("Loading list... ");
			loadingDialog.show();
			// Not cancelable, so the user cannot dismiss the dialog during the load; onPostExecute
			// cancels it.
			loadingDialog.setCancelable(false);
		}
		
	}
	
	/**
	 * Finds a contact by id, ignoring case, through a bound parameter and returns the named column
	 * from the first matching row. It returns "NA" when no row exists, and also when the query,
	 * the column lookup or a null id throws before a value is read.
	 */
	public String getContactValue(String id, String column) {
		String contactTime = "NA";
		
		// Read the requested column from the contact's row
		Cursor cur = null;
		try {
			
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
			String sql = "SELECT * FROM DetailedContacts WHERE upper(myid) = ?";
			
			cur = db.rawQuery(sql, new String[] { id.toUpperCase() });
			
			if (cur == null || cur.getCount() == 0)
				return contactTime;
			
			// Only the first row is used when several rows match.
			cur.moveToNext();
			contactTime = cur.getString(cur.getColumnIndexOrThrow(column));
			
			AppUtils.logDebug("Contact View Time --->>", contactTime);
			AppUtils.logDebug("ID of candidate --->>", id);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}
		return contactTime;
	}
	
}
