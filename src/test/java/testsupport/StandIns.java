package testsupport;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Store;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.dashnamgosavi.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import database.DatabaseManager;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Set-up the app's tests share: fresh stand-ins, the data set in the local tables, waiting for results. */
public final class StandIns {

    private StandIns() {
    }

    /** Starts the stand-in server; a fresh database stand-in, no accounts, no preferences. */
    public static Context reset() throws Exception {
        StandInServer.start();
        Store.reset();
        FirebaseAuth.reset();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE).edit().clear().commit();
        return context;
    }

    /** Downloads the stand-in server's data set into the local tables, as the sync service does. */
    public static void syncProfiles(Context context) {
        DatabaseManager.getInstance().syncFromServer(true, 0, context.getString(R.string.AWS_URL_VER4));
    }

    /** Runs the main looper and background tasks until the condition holds (fails after five seconds). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 5 s");
            Thread.sleep(20);
        }
    }

    /** The value at the path ("a/b/c") of the database stand-in: String, Long or Map; null when absent. */
    public static Object value(String path) {
        Object[] value = {null, false};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                value[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        try {
            idleUntil(() -> (Boolean) value[1]);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return value[0];
    }

    /** Writes the value at the path ("a/b/c") of the database stand-in, as another device would; null removes it. */
    public static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
