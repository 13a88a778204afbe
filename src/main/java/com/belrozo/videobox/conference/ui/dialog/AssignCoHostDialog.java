/*
 * Shows a Yes/No confirmation that asks whether to make a conference participant co-host.
 * showForUser places the user id in the fragment arguments. onCreateDialog looks that user up in
 * the current conference and puts their screen name into the title. A Yes tap runs assignCoHost,
 * which sends command 50 for the id. The inherited selectedUserId is set to 0 when the user is not
 * found, and onResume then dismisses the placeholder dialog.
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

public class AssignCoHostDialog extends UserActionConfirmDialog {

    public AssignCoHostDialog() {
        setCancelable(true);
    }

    /**
     * The id is read again from the arguments, not from selectedUserId. The command is sent only
     * if the user is still in the conference when Yes is tapped; a user who has left by then is
     * silently skipped.
     */
    private void assignCoHost() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        long userId = bundle.getLong("userId");
        CmmUser user = ConfInstManager.getInstance().getConfInst().getUserById(userId);
        if (user == null) {
            return;
        }

        // 50: assign co-host command
        ConfInstManager.getInstance().getConfInst().handleUserCmd(50, userId);
    }

    public long getUserId() {
        return selectedUserId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return createEmptyDialog();
        }

        // Kept for getUserId and onResume. It is reset to 0 just below when the lookup fails.
        selectedUserId = bundle.getLong("userId");
        CmmUser user = ConfInstManager.getInstance().getConfInst().getUserById(selectedUserId);
        if (user == null) {
            selectedUserId = 0;
            return createEmptyDialog();
        }

        String message = getString(R.string.zm_alert_change_cohost_confirm, user.getScreenName());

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
                        assignCoHost();
                    }
                }).create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 0 means onCreateDialog could not resolve the user. Closing here keeps the empty dialog
        // from staying on screen.
        if (selectedUserId == 0L) {
            dismiss();
        }
    }

    /**
     * The class name is used as the fragment tag, so this dialog gets one fixed tag whatever the
     * user id.
     */
    public static void showForUser(@NonNull ZMActivity activity, long userId) {
        AssignCoHostDialog dlg = new AssignCoHostDialog();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        dlg.setArguments(args);
        dlg.show(activity.getSupportFragmentManager(), AssignCoHostDialog.class.getName());
    }
}
