/*
 * Lets a coordinator pick meeting tables and lists the meetings booked at them. On first use it
 * loads table numbers from the local SQLCipher database, drops those already assigned in Firebase,
 * and shows a multi-choice dialog. The choice is pushed to Firebase, saved in preferences as a
 * "#"-joined string and appended under the time text; later launches read that string back
 * instead. Both paths end in loadMeetings, which keeps listening to the coordinator node and
 * rebuilds the list on each change.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.dashnamgosavi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

import app.adapter.MeetingAdapter;
import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import database.DatabaseManager;

public class CoordinatorActivity extends AppCompatActivity {
   /**
    * Built from the same list that is passed to showTableDialog, so checkbox index which picks the
    * same entry in both.
    */
   String[] tableNumbers;
   /**
    * Text is appended to this rather than reset, so it must start empty before each build.
    */
   String selectedTablesText = "";
   PreferenceStore prefs;
   ArrayList<String> selectedTables;
   MeetingAdapter meetingAdapter;
   ListView tableList;
   TextView timeText;
   private String tableName = "";
   private ArrayList<String> bookedTables = new ArrayList<>();
   /**
    * Set when the dialog is built, so the Firebase callback shows the selection dialog at most
    * once until onCreate resets it.
    */
   private boolean dialogShown = false;

   /**
    * The listener is persistent, so this runs on each change under the coordinator node. Each run
    * builds a new adapter and replaces the list's adapter. Under each selected table key it adds a
    * header, then one line per meeting under each time key. For example, table "5", time "1430"
    * and child "A" with value "B" give "Table Number 5" and "Meeting of A with B at 02:30 PM".
    */
   private void loadMeetings(final ArrayList<String> tables) {
      FirebaseDatabase.getInstance().getReference(MeetingKeys.coordinator).orderByKey().addValueEventListener(new ValueEventListener() {
         @Override
         public void onCancelled(DatabaseError error) {
         }

         @Override
         public void onDataChange(DataSnapshot snapshot) {
            if (snapshot.exists()) {
               CoordinatorActivity.this.meetingAdapter = new MeetingAdapter(CoordinatorActivity.this);
               Iterator<? extends DataSnapshot> tableNodes = snapshot.getChildren().iterator();

               while(tableNodes.hasNext()) {
                  DataSnapshot tableNode = tableNodes.next();
                  // Table nodes outside the coordinator's selection are skipped along with all
                  // their meetings.
                  if (tables.contains(tableNode.getKey())) {
                     StringBuilder text = new StringBuilder();
                     text.append("Table Number ");
                     text.append(tableNode.getKey());
                     String line = text.toString();
                     CoordinatorActivity.this.meetingAdapter.addHeader(line);
                     Iterator<? extends DataSnapshot> timeNodes = tableNode.getChildren().iterator();

                     while(timeNodes.hasNext()) {
                        DataSnapshot timeNode = timeNodes.next();
                        Iterator<? extends DataSnapshot> meetings = timeNode.getChildren().iterator();

                        while(meetings.hasNext()) {
                           DataSnapshot meeting = meetings.next();
                           text = new StringBuilder();
                           text.append("Meeting of ");
                           text.append(meeting.getKey());
                           text.append(" with ");
                           text.append(meeting.getValue().toString());
                           text.append(" at ");
                           text.append(CoordinatorActivity.this.formatTime(timeNode.getKey()));
                           line = text.toString();
                           CoordinatorActivity.this.meetingAdapter.addItem(line);
                        }
                     }
                  }
               }

               CoordinatorActivity activity = CoordinatorActivity.this;
               activity.tableList.setAdapter(activity.meetingAdapter);
            }

         }
      });
   }

   /**
    * The dialog cannot be cancelled and starts with nothing checked. Checking and unchecking edit
    * selectedTables, OK saves the choice and loads meetings, and Cancel closes the activity, so
    * the screen is not used without a choice.
    */
   private void showTableDialog(final ArrayList<String> tables) {
      this.dialogShown = true;
      Dialog dialog = (new AlertDialog.Builder(this)).setCancelable(false).setTitle("Select your table numbers").setMultiChoiceItems(this.tableNumbers, (boolean[])null, new DialogInterface.OnMultiChoiceClickListener() {
         @Override
         public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
            if (isChecked) {
               String table = tables.get(which);
               CoordinatorActivity.this.selectedTables.add(table);
            } else if (CoordinatorActivity.this.selectedTables.contains(tables.get(which))) {
               String table = tables.get(which);
               CoordinatorActivity.this.selectedTables.remove(table);
            }

         }
      }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialogInterface, int which) {
            StringBuilder joined = new StringBuilder();
            Iterator<String> selected = CoordinatorActivity.this.selectedTables.iterator();

            while(selected.hasNext()) {
               String table = selected.next();
               // push() gives each assigned table its own generated key, so new assignments add
               // entries rather than overwrite earlier ones.
               FirebaseDatabase.getInstance().getReference().child(MeetingKeys.tables).child(MeetingKeys.tableAssignedToCoordinator).push().setValue(table);
               StringBuilder entry = new StringBuilder();
               entry.append(table);
               entry.append("#");
               joined.append(entry.toString());
            }

            // For example, choosing "3" and "7" gives "3#7#". split drops the trailing empty
            // piece, the loop builds "3, 7, ", and the regex strips the final ", " to leave "3,
            // 7". With nothing chosen, the string is "" and the text ends up empty.
            String savedTables = joined.toString();
            for (String table : savedTables.split("#")) {
               StringBuilder text = new StringBuilder();
               text.append(CoordinatorActivity.this.selectedTablesText);
               text.append(table);
               text.append(", ");
               CoordinatorActivity.this.selectedTablesText = text.toString();
            }

            CoordinatorActivity.this.selectedTablesText = CoordinatorActivity.this.selectedTablesText.replaceAll(", $", "");
            TextView timeView = CoordinatorActivity.this.timeText;
            StringBuilder text = new StringBuilder();
            text.append("\n");
            text.append(CoordinatorActivity.this.selectedTablesText);
            timeView.append(text.toString());
            // onCreate checks these two preferences on the next launch to skip the dialog and
            // rebuild the selection from the saved string.
            CoordinatorActivity.this.prefs.putBoolean(CoordinatorActivity.this, PreferenceStore.keyCoordinatorTableAlreadyAssigned, true);
            CoordinatorActivity.this.prefs.putString(CoordinatorActivity.this, PreferenceStore.keyCoordinatorTableNumbers, savedTables);
            CoordinatorActivity activity = CoordinatorActivity.this;
            activity.loadMeetings(activity.selectedTables);
         }
      }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialogInterface, int which) {
            CoordinatorActivity.this.finish();
         }
      }).create();
      // This is called from a Firebase callback, by which time the activity may be finishing; the
      // dialog is then not shown.
      if (!this.isFinishing()) {
         dialog.show();
      }

   }

   /**
    * Converts a 24-hour "HHmm" key into 12-hour text, so "1430" becomes "02:30 PM" and "0905"
    * becomes "09:05 AM". A key that cannot be parsed yields an empty string.
    */
   public String formatTime(String time) {
      SimpleDateFormat inputFormat = new SimpleDateFormat("HHmm", Locale.ENGLISH);

      try {
         Date date = inputFormat.parse(time);
         System.out.println(date);
         String formatted = (new SimpleDateFormat("hh:mm a", Locale.ENGLISH)).format(date);
         return formatted;
      } catch (ParseException parseError) {
         parseError.printStackTrace();
         return "";
      }
   }

   /**
    * Reads the name column from every row of DatabaseManager.TABLE_NAME, in cursor order. On any
    * exception it returns the rows read so far, possibly none, and the cursor is closed in every
    * case.
    */
   public ArrayList<String> loadSavedTables() {
      SQLiteDatabase db = null;
      Cursor cursor = null;
      ArrayList<String> list = new ArrayList<>();

      try {
         db = DatabaseManager.getInstance().getDatabase();
         this.tableName = DatabaseManager.TABLE_NAME;
         String query = "SELECT * FROM " + this.tableName;
         AppUtils.logDebug("Query", query);
         cursor = db.rawQuery(query, (String[])null);
         if (cursor != null && cursor.getCount() != 0) {
            while(cursor.moveToNext()) {
               String table = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_NAME));
               list.add(table);
            }
         }
         return list;
      } catch (Exception queryError) {
         queryError.printStackTrace();
         return list;
      } finally {
         if (cursor != null) cursor.close();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_coordinator);
      this.prefs = new PreferenceStore();
      this.timeText = (TextView)this.findViewById(R.id.txtCoordinatorTime);
      this.tableList = (ListView)this.findViewById(R.id.lst_coordinator);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      if (!AppUtils.isDebuggable(this)) {
         // FLAG_SECURE: blocks screenshots of this screen
         this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
      }

      // Both are reset so a recreated activity starts with an empty selection and may show the
      // dialog again.
      this.dialogShown = false;
      this.selectedTables = new ArrayList<>();
      if (this.prefs.getBoolean(this, PreferenceStore.keyCoordinatorTableAlreadyAssigned, false)) {
         // The saved string ends in "#", and split drops the trailing empty piece, so "3#7#" gives
         // ["3", "7"]. The "NODATA" default only applies when the flag is set but the string is
         // absent.
         String[] savedTables = this.prefs.getString(this, PreferenceStore.keyCoordinatorTableNumbers, "NODATA").split("#");
         int count = savedTables.length;

         for(int index = 0; index < count; ++index) {
            String table = savedTables[index];
            this.selectedTables.add(table);
            StringBuilder text = new StringBuilder();
            text.append(this.selectedTablesText);
            text.append(table);
            text.append(", ");
            this.selectedTablesText = text.toString();
         }

         String tablesText = this.selectedTablesText;
         this.selectedTablesText = tablesText.replaceAll(", $", "");
         TextView timeView = this.timeText;
         StringBuilder text = new StringBuilder();
         text.append("\n");
         text.append(this.selectedTablesText);
         timeView.append(text.toString());
         this.loadMeetings(this.selectedTables);
      } else {
         // Local tables are read first so the Firebase callback can remove already-assigned
         // entries from this list before the dialog is built from it.
         final ArrayList<String> tables = this.loadSavedTables();
         // One-time read of the tables already assigned to coordinators. If none exist, every
         // local table is offered.
         FirebaseDatabase.getInstance().getReference(MeetingKeys.tables).child(MeetingKeys.tableAssignedToCoordinator).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
               if (snapshot.exists()) {
                  Iterator<? extends DataSnapshot> children = snapshot.getChildren().iterator();

                  while(children.hasNext()) {
                     DataSnapshot child = children.next();
                     String table = (String) child.getValue();
                     child.getKey();
                     CoordinatorActivity.this.bookedTables.add(table);
                  }
               }

               Iterator<String> booked = CoordinatorActivity.this.bookedTables.iterator();

               while(booked.hasNext()) {
                  String table = booked.next();
                  tables.remove(table);
               }

               CoordinatorActivity.this.tableNumbers = new String[tables.size()];
               CoordinatorActivity.this.tableNumbers = tables.toArray(CoordinatorActivity.this.tableNumbers);
               if (!CoordinatorActivity.this.dialogShown) {
                  CoordinatorActivity.this.showTableDialog(tables);
               }

            }
         });
      }

   }
}
