/*
 * Asks the user to confirm handing the host role to another participant, then sends command 34 for
 * that participant. The user id travels in the fragment arguments from showForUser. onCreateDialog
 * resolves the id to a CmmUser for the screen name in the title, or returns an empty dialog. When
 * the lookup fails it sets the inherited selectedUserId to 0, and onResume then closes the dialog.
 * Only the Yes button acts; No and cancel just close it.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class AssignHostDialog extends UserActionConfirmDialog {

    public AssignHostDialog() {
        setCancelable(true);
    }

    /**
     * Repeats the argument and user checks at click time. If the participant left while the dialog
     * was open, no command is sent.
     */
    private void assignHost() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        long userId = bundle.getLong("userId");
        CmmUser user = ConfInstManager.getInstance().getConfInst().getUserById(userId);
        if (user == null) {
            return;
        }

        // 34: change host command
        ConfInstManager.getInstance().getConfInst().handleUserCmd(34, userId);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return createEmptyDialog();
        }

        // Stored on the inherited field so onResume can tell a resolved user from a failed lookup.
        selectedUserId = bundle.getLong("userId");
        CmmUser user = ConfInstManager.getInstance().getConfInst().getUserById(selectedUserId);
        if (user == null) {
            selectedUserId = 0;
            return createEmptyDialog();
        }

        String message = getString(R.string.zm_alert_change_host_confirm, user.getScreenName());

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return createEmptyDialog();
        }

        return new ZMAlertDialog.Builder(fragmentActivity)
                .setTitle(message)
                .setCancelable(true)
                .setNegativeButton(R.string.zm_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.zm_btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        assignHost();
                    }
                }).create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A 0 id marks the empty dialog returned when the user was missing, so it is dismissed as
        // soon as it becomes visible.
        if (selectedUserId == 0L) {
            dismiss();
        }
    }

    /**
     * Tagging with the class name means a second call adds another fragment under the same tag.
     */
    public static void showForUser(@NonNull ZMActivity activity, long userId) {
        AssignHostDialog dlg = new AssignHostDialog();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        dlg.setArguments(args);
        dlg.show(activity.getSupportFragmentManager(), AssignHostDialog.class.getName());
    }
}
