/*
 * A started service runs a throttled background sync. onStartCommand records the caller and the
 * force flag from the intent. The static isSyncing flag lets only one SyncTask start at a time,
 * and later requests are counted in lockCount. The task checks the network and the time since the
 * last sync, waits for DatabaseManager, and calls syncFromServer. After a successful sync it
 * records timestamps and pulls a set of values through ProfileSyncManager. onPostExecute then
 * stops the service using the start id the task received.
 */
package com.melvenix.vadhuvarsuchak.receiver;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.rishteydhaage.dashnamgosavi.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;
import profilesync.ProfileSyncManager;
import database.DatabaseManager;

public class SyncService extends Service {

    /**
     * Counts start requests rejected while a sync is marked as running. When the count reaches
     * 100, the lock is cleared.
     */
    static int lockCount = 0;
    /**
     * Static, so it is shared across service instances in the process. The task clears it on each
     * return path, which allows the next start to run.
     */
    static boolean isSyncing = false;
    String logTag = "SyncService";
    PreferenceStore prefs;
    DatabaseManager dataManager = null;
    Context context;
    String caller = "";
    boolean forceUpdate = false;

    public SyncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Formats epoch milliseconds as readable 12-hour text with an AM/PM marker. It uses prefs,
     * which is assigned only in doInBackground, so it is valid only after the task has started.
     */
    private void saveUpdateTime(long lastUpdate)
    {
        String fileData = new SimpleDateFormat("EEE, d MMM yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date(lastUpdate));
        prefs.putString(context, "PREF_DATABASE_UPDATE_TIME", fileData);

    }



    /**
     * On Android 8.0 and later, getRunningServices lists only the caller's own services. The
     * result is used only for logging.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SyncService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the current time in seconds but returns milliseconds. For example, 1,700,000,000,123
     * ms stores 1,700,000,000, which doInBackground later compares against seconds. The
     * millisecond value goes on to saveUpdateTime.
     */
    private long updateLastModified()
    {
        final int now = (int) (System.currentTimeMillis() / 1000);
        prefs.putLong(context, "PREF_DATABASE_LAST_MODIFIED", now);
        return System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.logDebug(logTag, "SyncService on create");
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent can be null when the system restarts the service under START_STICKY, which is
        // what super.onStartCommand returns. In that case nothing runs.
        if (intent != null) {
            // caller and forceUpdate are instance fields. A later intent without these extras
            // keeps the earlier values, and the running task reads forceUpdate when it reaches its
            // checks.
            if (intent.hasExtra("Caller"))
                caller = intent.getExtras().getString("Caller");

            if (intent.hasExtra("IS_FORCE"))
                forceUpdate = intent.getExtras().getBoolean("IS_FORCE");

            if (!isSyncing)
            {
                isSyncing = true;
                lockCount = 0;
                AppUtils.logDebug(logTag, "Sync Service WhoCalled: " +caller);
                // The start id travels into the task so onPostExecute can stop this start.
                // THREAD_POOL_EXECUTOR runs the task on the parallel pool instead of AsyncTask's
                // serial executor.
                new SyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { Integer.valueOf(startId) });
                AppUtils.logDebug(logTag, "Sync Service returning");
            }
            else
            {
                ++lockCount;
                // For example, the 100th rejected start clears isSyncing, so the next start
                // launches a new task even if the earlier one is still running.
                if(lockCount == 100)
                {
                    isSyncing = false;
                    lockCount = 0;
                    AppUtils.logDebug(logTag, "Found locked for 10 times. clearing lock");
                }
                AppUtils.logDebug(logTag, "already in process returning called by("+lockCount+"): " +caller);
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }
    public class SyncTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Keeps the start id this run was launched with, for stopSelf in onPostExecute.
         */
        Integer lastStartId = Integer.valueOf(0);

        /**
         * Runs only after a successful server sync. A fresh ProfileSyncManager is created for each
         * call, so no instance state carries between them. Each call passes a MeetingKeys path, a
         * preference key and a default value.
         */
        private void seedDefaultSettings()
        {
            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.appDatabaseUrlPath, "PREF_APP_DATABASE_PATH", "null");
            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.registrationIdPrefix, PreferenceStore.keyRegIdPrefix, "D");
            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.appMasterPasswordForLogin, PreferenceStore.keyAppMasterPassword, "MASTER_PASSWORD_PLACEHOLDER");

            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.supportEmailId, PreferenceStore.keyAppSupportEmailAddress, "support@matrimony.example");

            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.supportPhoneNumber, PreferenceStore.keyAppSupportPhoneNumber, "5550100001");

            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.razorpayKey, "PREF_APP_RAZORPAY_KEY", "null");
            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.razorpaySecret, "PREF_APP_RAZORPAY_SECRET", "null");

            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.smsAuthKey, "PREF_APP_SMS_AUTH_KEY", "null");

            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.appPaymentDate, "PREF_APP_DEFAULT_PAYMENT_DATE", "31-12-2021");

            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.dashboardUrl, "PREF_APP_DASHBOARD_URL", "null");
            (new ProfileSyncManager()).syncValueFromFirebase(MeetingKeys.dashboardPassword, "PREF_APP_DASHBOARD_PASSWORD", "null");

            new ProfileSyncManager().syncProfileViewCounts();

        }

        @Override
        protected Integer doInBackground(Integer... params)
        {
            // prefs is assigned here, so saveUpdateTime and updateLastModified work only after
            // this point. The local database version is reset to 0 on every run, including runs
            // that return early.
            prefs = new PreferenceStore();
            prefs.putInt(context, "PREF_DATABASE_VERSION_LOCAL", 0);

            lastStartId = params[0];

            // The time in seconds, which matches the unit updateLastModified stores.
            final int then = (int) (System.currentTimeMillis() / 1000);

            AppUtils.logDebug(logTag, "Check if Service possibly died");
            if (!isServiceRunning()) {
                AppUtils.logDebug(logTag, "Service dead");
            }

            // When offline, isSyncing is cleared so a later start can retry. Returning null still
            // reaches onPostExecute, which stops the service.
            if (!AppUtils.isOnline(context, false)) {
                AppUtils.logDebug(logTag, "Network is not on returning");
                isSyncing = false;
                return null;
            }


            // Stays 0 on a forced update
            long lastChecked = 0;
            // If nothing has been stored yet, this is 0, so the difference equals the current
            // epoch seconds and exceeds any ordinary interval. The first run therefore syncs.
            long lastModified = prefs.getLong2(context, "PREF_DATABASE_LAST_MODIFIED", 0);
            int syncDuration = 6 * 60 * 60; // 6 Hours
            long differenceInTime = then - lastModified;

            try {
                // The interval is stored as a string of seconds. If parsing fails, syncDuration
                // keeps its 21600-second initial value.
                String sSyncDuration = prefs.getString2(context, "PREF_CHANGE_SERVER_SYNC_TIME ", "21600");
                syncDuration = Integer.parseInt(sSyncDuration);
            }
            catch (Exception ex)
            { }

            AppUtils.logDebug("currentTime", ""+then);
            AppUtils.logDebug("lastModified", ""+lastModified);
            AppUtils.logDebug("syncDuration", ""+syncDuration);
            AppUtils.logDebug("DifferenceInTime", ""+differenceInTime);
            AppUtils.logDebug("IsForceUpdate", ""+forceUpdate);

            // Example with the 21600 s interval: a sync 5 hours ago gives a difference of 18000,
            // so the run is skipped. One 7 hours ago gives 25200, so it syncs with lastChecked set
            // to the stored seconds. A forced run skips this check and keeps lastChecked at 0.
            if (!forceUpdate) {
                if (differenceInTime < syncDuration)
                {

                    AppUtils.logDebug(logTag, "We checked in the recent past so not checking");
                    isSyncing = false;
                    return null;
                }
                else {
                    AppUtils.logDebug(logTag, "Sync time expired so will check");
                    lastChecked = lastModified;
                }
            }


            AppUtils.logDebug(logTag, "Syncservice getting dataBaseManager. LastChecked: " +lastChecked);
            dataManager = DatabaseManager.getInstance();

            // Polls every 500 ms with no timeout, so the background thread blocks until an
            // instance exists. An interrupt is only logged and the loop continues.
            while (dataManager == null)
            {
                AppUtils.logDebug(logTag, "Syncservice getting dm 1");
                dataManager = DatabaseManager.getInstance();
                try {
                    Thread.sleep(500);
                    AppUtils.logDebug(logTag, "Waiting for datamanager to init");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            AppUtils.logDebug(logTag, "Calling update service");
            String sUrl = getString(R.string.AWS_URL_VER4);
            // Timestamps are recorded only when the URL resource is not the literal "null", but
            // the settings are pulled whenever the sync returns true. A false result leaves the
            // stored time unchanged, so the next start syncs again regardless of the interval.
            if (dataManager.syncFromServer(forceUpdate, lastChecked, sUrl))
            {
                if (!sUrl.equalsIgnoreCase("null")) {

                    // lastModified now holds milliseconds, which is the unit saveUpdateTime
                    // expects.
                    lastModified = updateLastModified();
                    saveUpdateTime(lastModified);
                }
                seedDefaultSettings();
            }

            // Cleared on every return path shown. Apart from this, only the lockCount threshold in
            // onStartCommand clears it.
            isSyncing = false;

            return null;
        }

        @Override
        protected void onPostExecute(Integer googleContacts) {


            AppUtils.logDebug(logTag, "Postexecute syncservice: " + DateFormat.getDateTimeInstance().format(new Date()));

            // stopSelf with a start id stops the service only if no newer start request has
            // arrived since that id.
            stopSelf(lastStartId.intValue());
        }
    }
}
