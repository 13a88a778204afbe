/*
 * Copies values from a Firebase Realtime Database into local string preferences. Both methods
 * attach a persistent value listener, so the preferences are rewritten each time the remote data
 * changes, and each call adds another listener. syncProfileViewCounts reads a set of plan entries
 * and stores view counts by key prefix. syncValueFromFirebase mirrors one path into one preference
 * key, with a default when the path is absent.
 */
package profilesync;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;

import java.util.Objects;

public class ProfileSyncManager {

    public void syncProfileViewCounts() {
        FirebaseDatabase fbDatabase = FirebaseDatabase.getInstance();
        PreferenceStore prefsSyncManager = new PreferenceStore();
        fbDatabase.getReference(MeetingKeys.appProfileContactViewCount).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                databaseError.toException();
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    for (DataSnapshot planChild : dataSnapshot.getChildren()) {
                        // The limit of -1 keeps trailing empty strings, so "30#" still gives two
                        // parts ("30" and ""); a value with no "#" or with two of them gives
                        // another count and is ignored.
                        String[] tmpArray = planChild.getValue(String.class).split("#", -1);
                        if (tmpArray.length == 2) {
                            AppUtils.logDebug(planChild.getKey(), tmpArray[0] + "--->" + tmpArray[1]);
                            // The key prefix picks the plan: "00" stores both parts as the default
                            // days and view count, the others store only the second part; e.g. key
                            // "03x" with value "90#25" writes "25" to the three-month count, and
                            // unmatched prefixes are skipped.
                            if (planChild.getKey().startsWith("00")) {
                                prefsSyncManager.putString(AppController.getAppContext(), "PREF_DEFAULT_USER_DAYS", tmpArray[0]);
                                prefsSyncManager.putString(AppController.getAppContext(), "PREF_DEFAULT_USER_PROFILE_VIEW_COUNT", tmpArray[1]);
                            } else if (planChild.getKey().startsWith("01")) {
                                prefsSyncManager.putString(AppController.getAppContext(), "PREF_ONE_MONTH_PROFILE_VIEW_COUNT", tmpArray[1]);
                            } else if (planChild.getKey().startsWith("03")) {
                                prefsSyncManager.putString(AppController.getAppContext(), "PREF_THREE_MONTH_PROFILE_VIEW_COUNT", tmpArray[1]);
                            } else if (planChild.getKey().startsWith("06")) {
                                prefsSyncManager.putString(AppController.getAppContext(), "PREF_SIX_MONTH_PROFILE_VIEW_COUNT", tmpArray[1]);
                            } else if (planChild.getKey().startsWith("12")) {
                                prefsSyncManager.putString(AppController.getAppContext(), "PREF_TWELVE_MONTH_PROFILE_VIEW_COUNT", tmpArray[1]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void syncValueFromFirebase(final String path, final String prefKey, final String defaultValue) {
        Query firebaseDatabase = FirebaseDatabase.getInstance().getReference(path);
        PreferenceStore prefs = new PreferenceStore();
        firebaseDatabase.addValueEventListener(new ValueEventListener() {

            @Override
            public void onCancelled(DatabaseError databaseError) {
                databaseError.getMessage();
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // When nothing exists at path, defaultValue is written instead, so every callback
                // sets the preference.
                if (snapshot.exists()) {
                    AppUtils.logDebug("updateValueFromFirebase", path + " fetched value " + Objects.requireNonNull(snapshot.getValue()));
                    PreferenceStore prefs = new PreferenceStore();
                    prefs.putString(AppController.getAppContext(), prefKey, snapshot.getValue().toString());
                } else {
                    AppUtils.logDebug("updateValueFromFirebase", path + " default value " + defaultValue);
                    prefs.putString(AppController.getAppContext(), prefKey, defaultValue);
                }
            }
        });
    }
}
