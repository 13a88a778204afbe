/*
 * Keeps the user's shortlisted profile ids in step between a Firebase node keyed by the user's
 * book id and a local ShortListed table. Adding writes an entry with status ADDED. Removing
 * rewrites existing entries with status REMOVED instead of deleting them, so syncShortlist can
 * mirror both states into the local table. migrateLocalShortlist runs once, guarded by a
 * preference flag, and pushes every locally stored id up through addToShortlist.
 */
package app.shortlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import database.DatabaseManager;
import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;

public class ShortlistManager {

    //ADDS
    public static void addToShortlist(final String profileId) {

        PreferenceStore preferenceStore = new PreferenceStore();
        // The book id comes from preferences with an empty default; the write path is shortlist
        // node, then book id, then profile id, so each profile has one entry per user.
        String teda = preferenceStore.getString(AppController.getAppContext(), "PREF_USER_BOOKID", "");
        final DatabaseReference dps = FirebaseDatabase.getInstance().getReference().child(MeetingKeys.shortlistedProfiles).child(teda).child(profileId);

        Map<String, Object> ba = new HashMap<String, Object>();
        ba.put("id", profileId);
        ba.put("status", "ADDED");
        // setValue replaces the whole child, so adding a profile that was marked REMOVED sets it
        // back to ADDED.
        dps.setValue(ba);

    }

    //Marks shortlisted ids as removed in Firebase
    public static void removeFromShortlist(final String profileId,final Boolean removeAll) {

        final DatabaseReference dps = FirebaseDatabase.getInstance().getReference();

        // A single-value read fetches the current list once; entries are matched by their stored
        // id field, not by child key, and are rewritten in place under entry.getKey(). The book id
        // here comes from MainActivity.currentBookId rather than from the stored preference.
        dps.child(MeetingKeys.shortlistedProfiles).child(MainActivity.currentBookId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {


                    for (DataSnapshot entry : dataSnapshot.getChildren()) {

                        String shortlistedId = entry.child("id").getValue(String.class);
                        String status = entry.child("status").getValue(String.class);

                        //mark only the given id as removed
                        if ((profileId.equalsIgnoreCase(shortlistedId)) && !removeAll) {
                            Map<String, Object> ba = new HashMap<String, Object>();
                            ba.put("id", profileId);
                            ba.put("status", "REMOVED");
                            dps.child(MeetingKeys.shortlistedProfiles).child(MainActivity.currentBookId).child(entry.getKey()).setValue(ba);
                        }
                        //mark every entry as removed
                        else if (!shortlistedId.equalsIgnoreCase("") && removeAll) {
                            Map<String, Object> ba = new HashMap<String, Object>();
                            ba.put("id", shortlistedId);
                            ba.put("status", "REMOVED");
                            dps.child(MeetingKeys.shortlistedProfiles).child(MainActivity.currentBookId).child(entry.getKey()).setValue(ba);
                        }
                    }
                }
            }

            // Cancellation is ignored, so a failed read leaves the remote list unchanged without
            // telling the caller.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    //GetFirebaseShortlist
    public static void syncShortlist(final Context context){

        PreferenceStore preferenceStore = new PreferenceStore();
        String teda = preferenceStore.getString(context, "PREF_USER_BOOKID", "");

        final DatabaseReference dps = FirebaseDatabase.getInstance().getReference();

        // With an empty book id no listener is attached, so nothing syncs until the preference is
        // set.
        if(!teda.equalsIgnoreCase("")) {
            // addValueEventListener stays attached and delivers the full snapshot now and again
            // after every change, so each call to syncShortlist adds another listener.
            dps.child(MeetingKeys.shortlistedProfiles).child(teda).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    //save to sqlite
                    SQLiteDatabase mydatabase = DatabaseManager.getInstance().getDatabase();

                    if (dataSnapshot.exists()) {

                        for (DataSnapshot entry : dataSnapshot.getChildren()) {

                            String shortlistedId = entry.child("id").getValue(String.class);
                            String status = entry.child("status").getValue(String.class);
                            // Entries without an id field are skipped entirely.
                            if(shortlistedId!=null){

                                //add only if ADDED
                                if (status.equals("ADDED") && !shortlistedId.equalsIgnoreCase("")) {
                                    // Rows are inserted only when existsById does not report the
                                    // id, so repeated snapshots do not add duplicate rows.
                                    if (!AppUtils.existsById(context, shortlistedId, "ShortListed")) {
                                        ContentValues values = new ContentValues();
                                        values.put("myid", shortlistedId);
                                        mydatabase.insert("ShortListed", null, values);
                                        AppUtils.logDebug("ADDED_SHORTLISTED", shortlistedId);
                                    }
                                }
                                if (status.equals("REMOVED") && !shortlistedId.equalsIgnoreCase("")) {
                                    if (AppUtils.existsById(context, shortlistedId, "ShortListed")) {
                                        // Both sides are upper-cased, so an entry "ab12" deletes a
                                        // row stored as "AB12".
                                        mydatabase.execSQL("DELETE FROM ShortListed WHERE upper(myID) = ?", new Object[]{shortlistedId.toUpperCase()});
                                        AppUtils.logDebug("REMOVED_SHORTLISTED", shortlistedId);
                                    }
                                }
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

    /**
     * Reads every myid from the local table into a list; on any exception it returns the ids read
     * so far, or an empty list, and the cursor is closed in finally either way.
     */
    public static Collection<String> getLocalShortlist() {
        List<String> myshortlists = new ArrayList<>();
        Cursor myshortlistCursor = null;
        try {
            SQLiteDatabase mydatabase = DatabaseManager.getInstance().getDatabase();
            myshortlistCursor = mydatabase.rawQuery("SELECT myid FROM ShortListed", null);
            if (myshortlistCursor != null) {
                while (myshortlistCursor.moveToNext()) {
                    myshortlists.add(myshortlistCursor.getString(0));
                }
            }
        } catch( Exception e ) {
            // return whatever was read before the failure
        } finally {
            if( myshortlistCursor != null ) {
                myshortlistCursor.close();
            }
        }
        return myshortlists;
    }

    public static void migrateLocalShortlist(Context context){
        PreferenceStore preferenceStore = new PreferenceStore();
        boolean firstTime = preferenceStore.getBoolean(context, "PREF_FIRST_RUN_SHORTLISTSYNC", true);

        // The flag is cleared before uploading, so the upload runs at most once even if it does
        // not complete; each local id is written to Firebase as ADDED.
        if (firstTime) {

            //Do the first run migration
            //Set firstrun to false
            preferenceStore.putBoolean(context, "PREF_FIRST_RUN_SHORTLISTSYNC", false);

            //update fb shortlist
            for(String id: ShortlistManager.getLocalShortlist()){
                ShortlistManager.addToShortlist(id);
            }
        }
    }


}
