/*
 * Exercises AppRater.countLaunch against the "apprater" shared preferences, whose launch_count and
 * date_firstlaunch decide whether a rating dialog appears. The first test seeds those values; the
 * second starts with empty preferences.
 */
package app.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    /**
     * A fresh activity per test instance, so each test reads its own preferences.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void promptsOnThirdLaunchAfterThreeDays() {
        SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
        // Seeds one prior launch with a first launch four days ago, which is past the three-day
        // wait.
        prefs.edit().putLong("launch_count", 1)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).commit();
        // Second launch: the date passes but the count is still too low, so no dialog is shown
        // yet.
        AppRater.countLaunch(activity);
        assertNull(ShadowDialog.getLatestDialog());
        // Third launch with four days elapsed shows the prompt.
        AppRater.countLaunch(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the positive click before the next launch
        // is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // After the positive answer, a further launch shows no new dialog; the latest dialog is
        // the dismissed one.
        AppRater.countLaunch(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noPromptWithinThreeDays() {
        // With empty preferences the first launch is dated now, so five launches all fall inside
        // three days and no prompt appears.
        for (int i = 0; i < 5; i++) {
            AppRater.countLaunch(activity);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
