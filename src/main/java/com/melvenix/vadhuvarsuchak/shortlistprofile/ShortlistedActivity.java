/*
 * Lists the profiles saved in the local ShortListed table. Every onResume starts ShortlistLoader,
 * which on a background thread reads the saved ids, builds a quoted IN list, and loads the
 * matching rows from CompleteData or CompleteData1 into parallel lists for a SearchResultAdapter.
 * Tapping a row opens CandidateViewPagerActivity with every listed id and the tapped position. A
 * long press, or the delete-all menu item, goes through a confirmation dialog that deletes rows,
 * calls ShortlistManager when the book-id preference is set, and then reloads the list.
 */
package com.melvenix.vadhuvarsuchak.shortlistprofile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.rishteydhaage.dashnamgosavi.R;

import java.util.ArrayList;

import app.adapter.SearchResultAdapter;
import app.common.AppUtils;
import app.common.PreferenceStore;
import database.DatabaseManager;
import app.shortlist.ShortlistManager;

import net.sqlcipher.database.SQLiteDatabase;

public class ShortlistedActivity extends AppCompatActivity {

	private Context context;
	String emptyText = "";
	String idQuery = null;
	/**
	 * The database handle and cursors are fields shared by the loader and the delete path, and
	 * each path reassigns them.
	 */
	SQLiteDatabase db;
	Cursor idCursor = null;
	String query = null;
	Cursor profileCursor = null;
	SearchResultAdapter adapter;
	ListView listView;
	ProgressDialog progressDialog;
	/**
	 * Set to true only when the id query returns no rows; nothing here sets it back to false.
	 */
	Boolean noResults = false;
	private String tableName = "";
	PreferenceStore prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_listed);

		listView = (ListView) findViewById(R.id.list_short_listed);

		context = this;
		if (!AppUtils.isDebuggable(this)) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}
		/*
		 * Turn on home button
		 */
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		prefs = new PreferenceStore();


		// For example, with three rows and the second one tapped, the pager receives all three ids
		// in adapter order and strPosition "1". PREF_ORDER_BY is set to a single space before the
		// launch.
		listView.setOnItemClickListener((parent, v, position, id) -> {
			
			
			/*
			 * Pack the list into an arraylist and send it to the new
			 * activity.
			 */
			ArrayList<String> arrList_myid_intent = new ArrayList<String>();
			AppUtils.logDebug("Adapter Count ", "" + (adapter.getCount()-1));
			// Runs from 0 through count-1 inclusive, so it visits every adapter item once.
			for (int i = 0; i <= adapter.getCount()-1; i++) {
				String CurMyID = "" + adapter.getItem(i);
				arrList_myid_intent.add(CurMyID);
			}
			AppUtils.logDebug("Count for search is ", "" + arrList_myid_intent.size());
			prefs.putString(context, "PREF_ORDER_BY", " ");
			Intent i = new Intent(context,CandidateViewPagerActivity.class);
			i.putStringArrayListExtra("arrList_myid_intent", arrList_myid_intent);
			i.putExtra("strPosition", "" + position);
			startActivity(i);
			
		});

		// Returning true consumes the long press, so the tap listener does not also fire.
		listView.setOnItemLongClickListener((parent, v, position, id) -> {
			
			
			showDeleteConfirmation("" + adapter.getItem(position), false);
			return true;
		});
	}

	/**
	 * A single delete compares upper(myID) with the upper-cased id through a bound argument, so it
	 * matches regardless of case. Delete-all runs without arguments, and in that case strMyId is
	 * the empty string.
	 */
	private void deleteShortlisted(boolean blnRemoveAllShortList,String strMyId,DialogInterface dialog, int which) {

		try {
			db = DatabaseManager.getInstance().openDatabase();
			String deleteQuery = "";
			String[] deleteArgs = null;
			if (!blnRemoveAllShortList) {				
				deleteQuery = "DELETE FROM ShortListed WHERE upper(myID) = ?";
				deleteArgs = new String[]{strMyId.toUpperCase()};
				if(prefs.getBoolean2(context, PreferenceStore.keyUserWithBookId, false)) {
					ShortlistManager.removeFromShortlist(strMyId.toUpperCase(),false);
				}
			} else {
				deleteQuery = "DELETE FROM ShortListed";
				if(prefs.getBoolean2(context, PreferenceStore.keyUserWithBookId, false)) {
					ShortlistManager.removeFromShortlist(strMyId.toUpperCase(),true);
				}
			}

			// The DELETE statement is run through rawQuery; deleteArgs stays null in the
			// delete-all case.
			Cursor cursor = db.rawQuery(deleteQuery, deleteArgs);
			if (cursor != null)
				while (cursor.moveToNext()) {
					cursor.getString(2);
					ids.add(cursor.getString(1));
					names.add(cursor.getString(2));
					ageLocations.add(cursor.getString(9));
					extraValuesFour.add(cursor.getString(11));
					System.out.println(cursor.getString(2) + "\n");
				}

			cursor.close();

			// Do async refresh
			new ShortlistLoader().execute();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * OK runs the deletion and Cancel only closes the dialog. Because the dialog is not
	 * cancelable, Back or a touch outside it does not dismiss it.
	 */
	public void showDeleteConfirmation(final String strMyId, boolean blnRemoveAllShortList) {

		String strDialogMsg = "";

		if (blnRemoveAllShortList) {
			strDialogMsg = "Do you want to remove all the profiles ?";
		} else {
			strDialogMsg = "Do you want to remove this profile?";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

		builder.setMessage(strDialogMsg)
		.setPositiveButton("OK",
				(dialog, which) -> deleteShortlisted(blnRemoveAllShortList,strMyId,dialog,which))
		.setNegativeButton("Cancel",
				null);

		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Parallel lists: the same index in each list refers to the same profile row.
	 */
	private ArrayList<String> ids, names, ageLocations, extraValuesTwo,
	extraValuesOne, extraValuesFour, extraValuesThree;

	public class ShortlistLoader extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// Fresh lists are created on every run, so a reload replaces the old results instead
			// of adding to them.
			ids = new ArrayList<String>();

			names = new ArrayList<String>();

			ageLocations = new ArrayList<String>();

			extraValuesFour = new ArrayList<String>();

			extraValuesOne = new ArrayList<String>();

			extraValuesTwo = new ArrayList<String>();

			extraValuesThree = new ArrayList<String>();
			try {
				db = DatabaseManager.getInstance().openDatabase();


				idQuery = "SELECT myid FROM ShortListed";
				idCursor = db.rawQuery(idQuery, null);
				// Quoted, comma-separated id list for the IN clause
				String strSharedPref = "";
				if (idCursor != null) {
					while (idCursor.moveToNext()) {
						if (strSharedPref.isEmpty())
							strSharedPref += "(";
						else
							strSharedPref += ",";

						// Single quotes are doubled so an id cannot end the SQL literal early; for
						// example, ids a and O'K build "('a','O''K'".
						strSharedPref += "'" + String.valueOf(idCursor.getString(0)).replace("'", "''") + "'";
					}
					if(idCursor.getCount()==0) {
						noResults = true;
					}
				}
				// True once at least one id was read; the closing parenthesis is added below.
				if (!strSharedPref.isEmpty() && strSharedPref.length() > 1) {
					String idList = strSharedPref + ")";

					// A PREF_TABLE_VERSION of "0", which is also the default, selects
					// CompleteData; any other value selects CompleteData1.
					if(prefs.getString2(context, "PREF_TABLE_VERSION","0").equals("0")) {
						tableName = "CompleteData";
					}else{
						tableName = "CompleteData1";
					}
					// The id list is upper-cased and compared with upper(id), so matching ignores
					// case; rows come back newest first by orderColumn.
					query = "SELECT * FROM " + tableName + " WHERE upper("+ DatabaseManager.idColumn+") IN "
							+ idList.toUpperCase() +" ORDER BY "+DatabaseManager.orderColumn+" DESC";
					profileCursor = db.rawQuery(query, null);
					if (profileCursor != null)
						while (profileCursor.moveToNext()) {
							profileCursor.getString(2);
							ids.add(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.idColumn)));
							names.add(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.nameColumn)));
							// Age and location are joined into one string, for example "27 years,
							// Pune".
							ageLocations.add(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.ageColumn)) + " years, "
									+ profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.locationColumn)));
							extraValuesFour
							.add(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.extraColumnFour)));

							extraValuesOne
									.add(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.extraColumnOne)));

							extraValuesTwo
									.add(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.extraColumnTwo)));

							extraValuesThree
									.add(profileCursor.getString(profileCursor.getColumnIndexOrThrow(DatabaseManager.extraColumnThree)));

						}

				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {


				// Both cursors are closed whether or not the queries succeeded.
				idCursor.close();
				if (profileCursor != null) {
					profileCursor.close();
				}

			}

			// The adapter is built even when no rows matched, so onPostExecute always has one to
			// attach.
			adapter = new SearchResultAdapter(context, ids, names, ageLocations,
					extraValuesFour, extraValuesOne, extraValuesTwo,
					extraValuesThree);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}

			AppUtils.logDebug("No ", "You havent shortlisted anything ");
			// The empty-state layout replaces the screen, and listView still refers to the earlier
			// list when the adapter is attached.
			if (noResults) {
				setContentView(R.layout.add_to_shortlist);
			}
			listView.setAdapter(adapter);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = null;
			// Runs on the UI thread before the background work and shows a dialog that cannot be
			// cancelled until the load finishes.
			progressDialog = new ProgressDialog(ShortlistedActivity.this);
			progressDialog.setMessage("Loading list... ");
			progressDialog.show();
			progressDialog.setCancelable(false);

		}

	}

	/*
	 * Reload the list when returning from another activity.
	 */
	@Override
	protected void onResume() {
		// onResume also runs after onCreate, so this is the only place the list is loaded and
		// refreshed.
		super.onResume();
		// Do async refresh
		new ShortlistLoader().execute();

	}

	/*
	 * Menu methods.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_shortlisted, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Any other item, such as the home button, is passed to the default handling.
		if (id != R.id.menu_delete_all) {
			return super.onOptionsItemSelected(item);
		}
		AppUtils.logDebug("Menu", "Delete All");
		int countValue = adapter.getCount();
		// The confirmation appears only when the list has at least one row.
		if(countValue > 0) {
			showDeleteConfirmation("",true);
		}
		return true;
	}

}
