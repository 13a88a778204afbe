package com.belrozo.videobox.conference.ui.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;

import org.robolectric.Robolectric;

/** The SDK's side of the dialog tests: its conference activity and the events it posts. */
final class DialogHost {
    static ZmBaseConfPermissionActivity start() {
        return Robolectric.setupActivity(ZmBaseConfPermissionActivity.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog alert(FragmentActivity activity, String tag) {
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    static void post(FragmentActivity activity, Object type, Object value) {
        ConfViewModelProvider.getInstance().getViewModel(activity).getLiveData(type).setValue(value);
        idle();
    }
}
