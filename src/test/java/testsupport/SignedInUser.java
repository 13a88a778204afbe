package testsupport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.melvenix.vadhuvarsuchak.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.AppUtils;
import app.common.PreferenceStore;
import app.common.UserRecord;

import static org.robolectric.Shadows.shadowOf;

/** A member signed in as the login leaves them (account, Users/<uid> record, preferences, data set synced), and reading what the screens did. */
public final class SignedInUser {

    private SignedInUser() {
    }

    /** Fresh stand-ins with the data set synced, and the member bookId signed in with contactViews views left. */
    public static Context signIn(String bookId, String contactViews) throws Exception {
        Context context = StandIns.reset();
        StandIns.syncProfiles(context);
        signInAs(bookId, contactViews);
        return context;
    }

    /** Signs the member bookId in, in the stand-ins as they are (members take turns in one test), with no contact views left. */
    public static void switchTo(String bookId) throws Exception {
        signInAs(bookId, "0");
    }

    /** The account (signed in, or created the first time), the record and the preferences of the data set's member bookId (odd ids are brides, even grooms). */
    private static void signInAs(String bookId, String contactViews) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String email = bookId.toLowerCase() + "@members.example", password = "pass" + bookId.substring(1);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (!auth.signInWithEmailAndPassword(email, password).isSuccessful()) auth.createUserWithEmailAndPassword(email, password);
        String uid = auth.getCurrentUser().getUid();
        boolean groom = Integer.parseInt(bookId.substring(1)) % 2 == 0;
        UserRecord user = new UserRecord();
        user.setUid(uid);
        user.setBookId(bookId);
        user.setInstallationType("B");
        user.setEmailAddress(email);
        user.setViewerTypePref(groom ? "1" : "2");
        user.setName("Member " + bookId);
        user.setRegDays("30");
        user.setRegDate(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()));
        user.setEventDay("31-12-2022");
        user.setViewContacts(contactViews);
        AppUtils.saveUser(user);
        StandIns.put("UsersWithBookID/" + uid, bookId);
        PreferenceStore prefs = new PreferenceStore();
        prefs.putString(context, "PREF_USER_BOOKID", bookId);
        prefs.putString(context, "PREF_USER_NAME", email);
        prefs.putInt(context, "PREF_USER_TYPE", groom ? 1 : 2);
        prefs.putString(context, "PREF_USER_GENDER", groom ? "MALE" : "FEMALE");
        prefs.putString(context, "PREF_INSTALLATION_TYPE", "B");
        prefs.putBoolean(context, PreferenceStore.keyUserWithBookId, true);
        MainActivity.currentBookId = bookId;
    }

    /** Starts the activity that from asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
