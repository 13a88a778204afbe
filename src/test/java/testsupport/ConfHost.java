/*
 * Drives the conference SDK's permission activity from tests and feeds it events as its native
 * side would. Events go onto the LiveData channels of the activity's view model or through the
 * user model's status callback. Each post idles the main looper, so observers and any dialog
 * fragments they show are in place before the call returns. Dialog helpers then look up a fragment
 * by tag and read or press its alert's title and buttons.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfPipUserModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;

import org.robolectric.Robolectric;

/** The SDK's side of the meeting UI tests: its conference activity, the events its native side posts, and the dialogs they bring. */
public final class ConfHost {

    /**
     * Only static helpers are offered, so the class cannot be instantiated.
     */
    private ConfHost() {
    }

    public static ZmBaseConfPermissionActivity start() {
        return Robolectric.setupActivity(ZmBaseConfPermissionActivity.class);
    }

    /**
     * Runs every task queued on the main looper, including LiveData deliveries and fragment
     * transactions.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ZmBaseConfViewModel viewModel(FragmentActivity activity) {
        // The provider is a singleton that returns the view model bound to the given activity.
        return ConfViewModelProvider.getInstance().getViewModel(activity);
    }

    public static Object model(FragmentActivity activity, Class<?> key) {
        // Models are keyed by the class's full name.
        return viewModel(activity).getModel(key.getName());
    }

    public static void post(FragmentActivity activity, Object type, Object value) {
        // setValue delivers synchronously on the main thread, and the idle that follows runs
        // whatever work the observers queued.
        viewModel(activity).getLiveData(type).setValue(value);
        idle();
    }

    public static void postConfCmd(FragmentActivity activity, int cmd, Object value) {
        viewModel(activity).getConfCmdLiveData(cmd).setValue(value);
        idle();
    }

    public static void postUserCmd(FragmentActivity activity, int cmd, Object value) {
        viewModel(activity).getUserCmdLiveData(cmd).setValue(value);
        idle();
    }

    /** The native side reports a user's status change; the user model publishes it on the command's channel. */
    public static void userStatusChanged(FragmentActivity activity, int cmd, long userId) {
        ((UserConfPipModel) model(activity, ConfPipUserModel.class)).onUserStatusChanged(1, cmd, userId, 0);
        idle();
    }

    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Idles first because showing a DialogFragment commits a fragment transaction that only
        // runs on the main looper.
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The alert of the dialog fragment shown under this tag, null when there is none. */
    public static AlertDialog alert(FragmentActivity activity, String tag) {
        DialogFragment fragment = dialog(activity, tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    public static String title(AlertDialog dialog) {
        // Reads the title view that AppCompat's alert layout provides.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles after the click so the button's handler finishes before the caller checks the
        // result.
        idle();
    }
}
