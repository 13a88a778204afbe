/*
 * Checks the profile sync. ZipDataLoader.startSync requests SyncService, and the helper creates
 * and starts that service by hand, then waits until it stops itself. Only after that does the test
 * read the profile table and the shared preferences. The last-modified time, stored in seconds,
 * decides whether an unforced start downloads anything. Settings taken from the downloaded data
 * reach the preferences later than the table does.
 */
package com.melvenix.vadhuvarsuchak.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.PreferenceStore;
import app.common.ZipDataLoader;
import database.DatabaseManager;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = StandIns.reset();
        // This is the preferences file the app reads and writes; mode 0 is MODE_PRIVATE.
        prefs = context.getSharedPreferences("VadhuVarParichayPuneChapter", 0);
    }

    /** Starts the sync as the screens do and waits until the service has stopped itself. */
    private void sync(boolean force) throws Exception {
        // Under Robolectric, startSync only records the start request. The recorded intent is
        // taken below and handed to a real service instance, so its extras, such as the force
        // flag, reach the service.
        ZipDataLoader.startSync(context, "ChooserActivity", force);
        SyncService service = Robolectric.buildService(SyncService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        StandIns.idleUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    private int profiles() {
        // The query counts every row of CompleteData1, and try-with-resources closes the cursor
        // even if the count throws.
        try (Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT * FROM CompleteData1", null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void syncDownloadsTheProfilesAndCopiesTheSettings() throws Exception {
        // The time is in seconds to match the stored last-modified value, so a sync run after this
        // point stores a value at least this large.
        long before = System.currentTimeMillis() / 1000;
        sync(false);

        // The downloaded data yields 12 profile rows.
        assertEquals(12, profiles());
        assertTrue(prefs.getLong("PREF_DATABASE_LAST_MODIFIED", 0) >= before);
        // The settings are copied after the service stops, so the test waits for the last key
        // before reading any of them.
        StandIns.idleUntil(() -> prefs.contains("PREF_TWELVE_MONTH_PROFILE_VIEW_COUNT"));
        assertEquals("standin-master-password", prefs.getString(PreferenceStore.keyAppMasterPassword, null));
        assertEquals("910000000000", prefs.getString(PreferenceStore.keyAppSupportPhoneNumber, null));
        assertEquals("http://127.0.0.1:18080", prefs.getString("PREF_APP_DASHBOARD_URL", null));
        assertEquals("20", prefs.getString("PREF_ONE_MONTH_PROFILE_VIEW_COUNT", null));
        assertEquals("200", prefs.getString("PREF_TWELVE_MONTH_PROFILE_VIEW_COUNT", null));
    }

    @Test
    public void withinTheSyncPeriodOnlyAForcedSyncDownloads() throws Exception {
        // A time one hour back is recent enough that an unforced start skips the download.
        long anHourAgo = System.currentTimeMillis() / 1000 - 3600;
        prefs.edit().putLong("PREF_DATABASE_LAST_MODIFIED", anHourAgo).commit();

        sync(false);
        // A skipped sync leaves the table empty and the stored time exactly as it was set.
        assertEquals(0, profiles());
        assertEquals(anHourAgo, prefs.getLong("PREF_DATABASE_LAST_MODIFIED", 0));

        // A forced start downloads even within the period and moves the stored time forward.
        sync(true);
        assertEquals(12, profiles());
        assertTrue(prefs.getLong("PREF_DATABASE_LAST_MODIFIED", 0) > anHourAgo);

        // a shorter period set remotely lets a normal start check again; an unchanged file is not downloaded again
        DatabaseManager.getInstance().getDatabase().delete("CompleteData1", "book_id = ?", new String[]{"D112"});
        // The key contains a trailing space and is used exactly as written. Removing the master
        // password gives the test a key whose return shows that the settings were copied again.
        prefs.edit().putString("PREF_CHANGE_SERVER_SYNC_TIME ", "0").remove(PreferenceStore.keyAppMasterPassword).commit();
        sync(false);
        StandIns.idleUntil(() -> prefs.contains(PreferenceStore.keyAppMasterPassword));
        // The row deleted above is not restored, so 12 minus 1 gives 11.
        assertEquals(11, profiles());
    }
}
