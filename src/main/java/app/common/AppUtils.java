/*
 * Static helpers for local table access through DatabaseManager's database, device and
 * connectivity details, alert dialogs, topic subscriptions and writes to the Firebase realtime
 * database. The table helpers catch their own exceptions and fall back to no change, "" or false,
 * so callers never see SQL errors. Lookups compare myid case-insensitively by upper-casing both
 * sides. isInternetAvailable delegates to isOnline, which checks the system network state and can
 * add an HTTP probe through canReachRouter.
 */
package app.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.dashnamgosavi.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

import database.DatabaseManager;

public class AppUtils {

    /**
     * log and the isOnline checks route through here; the body is empty, so nothing is written.
     */
    public static void logDebug(String tag, String info) {
        // Logging is disabled.
    }

    public static void log(String tag, String info) {
        logDebug(tag, info);
    }

    /**
     * The table name is concatenated into the SQL while the id is bound as a parameter; IS acts
     * like = for non-null values, and String.valueOf turns a null id into the text "null".
     * Failures are printed and swallowed.
     */
    public static void deleteRow(String tableName, String deletionId) {
        try {
            DatabaseManager.getInstance().getDatabase().execSQL("DELETE from " +
                    tableName +
                    " where " + DatabaseManager.ID_COLUMN + " is ?", new Object[]{String.valueOf(deletionId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the myid column is set, so every other column takes its default; errors are printed and
     * ignored.
     */
    public static void insertRow(String tableName, String id) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            ContentValues values = new ContentValues();
            values.put("myid", id);
            db.insert(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value column of the first row whose myid matches id case-insensitively. With no
     * match, reading the empty cursor after moveToNext fails and the catch returns ""; a null id
     * ends in "" the same way. The cursor is closed on every path.
     */
    public static String queryColumnById(String id, String tableName) {
        Cursor cursor = null;
        String result = "";
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            StringBuilder query = new StringBuilder();
            query.append("SELECT ").append(DatabaseManager.VALUE_COLUMN).append(" FROM ").append(tableName)
                    .append(" WHERE upper(myid) = ?");
            cursor = db.rawQuery(query.toString(), new String[]{id.toUpperCase()});
            if (cursor != null) {
                cursor.moveToNext();
                result = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.VALUE_COLUMN));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Upper-cases only the first character: "samsung" becomes "Samsung", an already capitalised
     * string is returned as is, and null or "" give "".
     */
    private static String capitalize(String inputString) {

        if (inputString == null) {
            return "";
        }
        if (inputString.length() == 0) {
            return "";
        }
        char firstChar = inputString.charAt(0);

        if (Character.isUpperCase(firstChar)) {
            return inputString;
        } else {
            return Character.toUpperCase(firstChar) + inputString.substring(1);
        }
    }

    /**
     * Any exception, including one from a null id, counts as not found, so false means either no
     * row or a failed query.
     */
    public static boolean existsById(final Context context, final String id, final String tableName) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            StringBuilder query = new StringBuilder();
            query.append("SELECT myid FROM ").append(tableName)
                    .append(" WHERE upper(myID) = ?");
            cursor = db.rawQuery(query.toString(), new String[]{id.toUpperCase()});
            return !(cursor == null || cursor.getCount() == 0);
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close(); // close open cursor
            }
        }
    }

    public static String getAndroidId(final Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /** The id the app stores as the device's "IMEI": the Android id. */
    public static String getDeviceImei(final Context context) {
        return getAndroidId(context);
    }

    /**
     * The startsWith test is case-sensitive: manufacturer "Google" with model "Google Pixel" gives
     * "Google Pixel", while "samsung" with "SM-G960F" gives "Samsung SM-G960F".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /** The current year minus the birth year, less one if this year's birthday has not yet come. */
    public static int ageFrom(Calendar birthCalendar) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based on both sides, so the comparison holds. Example: born 15
        // June 1990, today 10 June 2024 gives 2024 - 1990 = 34; same month and 10 < 15, so 33.
        if (today.get(Calendar.MONTH) < birthCalendar.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthCalendar.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthCalendar.get(Calendar.DAY_OF_MONTH)))
            age--;
        return age;
    }

    /**
     * Inclusive range returned as text: min 1, max 6 gives nextInt(6) + 1, so 1 to 6. If max <
     * min, the bound is zero or negative and nextInt throws IllegalArgumentException.
     */
    public static String randomInRange(int min, int max) {
        Random ran = new Random();
        return "" + (ran.nextInt(max - min + 1) + min);
    }

    public static boolean isDebuggable(Context ctx) {
        return (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which reads as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Each step runs only if the previous one passed, so the HTTP probe is reached only with
     * checkRouter set and a network that is connected or still connecting; counting "connecting"
     * differs from isNetworkAvailable.
     */
    public static boolean isOnline(Context context, boolean checkRouter) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        logDebug("KUtil.isOnline", "starting Connection Checker");
        boolean isConnected = true;
        if (manager == null) {
            isConnected = false;
        }
        if (isConnected) {
            if (manager.getActiveNetworkInfo() == null) {
                isConnected = false;
            }
        }
        if (isConnected) {
            isConnected = manager.getActiveNetworkInfo().isConnectedOrConnecting();
        }
        if (isConnected && checkRouter) {
            isConnected = canReachRouter();
        }
        return isConnected;
    }

    public static boolean isInternetAvailable(Context context, boolean checkRouter) {
        return isOnline(context, checkRouter);
    }

    /**
     * Any HTTP status counts as reachable; getResponseCode returns -1 when the reply is not valid
     * HTTP, and any exception gives false. This does network I/O, so Android refuses it on the
     * main thread, which lands in the catch as false.
     */
    private static boolean canReachRouter() {
        logDebug("CommonMethods.isOnline", "Checking Router");
        try {
            // setFollowRedirects is static, so it changes redirect handling for every
            // HttpURLConnection created afterwards in the process; here a redirect status itself
            // counts as reachable.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(AppController.getAppContext().getString(R.string.router_check_url))
                    .openConnection();
            try {
                con.setRequestMethod("HEAD");
                boolean result = (con.getResponseCode() != -1);
                logDebug("CommonMethods.isOnline", "Router is OK - result=" + con.getResponseCode());
                return result;
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            logDebug("CommonMethods.isOnline", "Router failed");
            return false;
        }
    }

    public static void showAlert(Context context, String msg) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(context.getString(android.R.string.ok), null);
        alertDialog.setCancelable(false);
        // The context must be an Activity or the cast throws ClassCastException; the dialog is
        // skipped while that activity is finishing.
        if (!((Activity) context).isFinishing()) {
            alertDialog.show();
        }
    }

    public static void showMessage(Context context, String msg) {
        showAlert(context, msg);
    }

    /**
     * The completion listener only reads task.isSuccessful(), so the caller learns nothing of the
     * outcome.
     */
    public static void subscribeTopic(final Context context, final String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                task.isSuccessful();
            }
        });
    }

    public static void unsubscribeTopic(final Context context, final String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                task.isSuccessful();
            }
        });
    }

    public static void updateBioData(final UserProfile userProfile) {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> postValues = userProfile.toMap();
        // updateChildren merges: only the keys in the map are replaced under
        // UsersBioData/<profileId>, and other children stay.
        mDatabase.child(MeetingKeys.usersBioData).child(userProfile.getProfileId()).updateChildren(postValues);
    }

    /**
     * Writes under Users/<uid of the signed-in user> with the same merge; getCurrentUser is null
     * when nobody is signed in, and getUid then throws NullPointerException.
     */
    public static void saveUser(final UserRecord userRecord) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();

        Map<String, Object> postValues = userRecord.toMap();

        mDatabase.child(MeetingKeys.users).child(firebaseUser.getUid()).updateChildren(postValues);
    }
}
