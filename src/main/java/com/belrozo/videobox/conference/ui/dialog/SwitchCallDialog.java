/*
 * Asks the user to confirm leaving the current call in order to start or join another meeting.
 * Callers supply the screen name, the URL action, the isStart flag and a "confidence" flag as
 * arguments. The isStart flag picks the title, message and positive-button text. Only the positive
 * button acts, passing the argument values to the abstract onSwitchConfirmed. Cancel just closes
 * the dialog.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public abstract class SwitchCallDialog extends ZMDialogFragment {
    /**
     * Argument keys that callers use when filling the bundle. The "confidence" key read below has
     * no constant.
     */
    public static final String ARG_SCREEN_NAME = "screenName";
    public static final String ARG_URL_ACTION = "urlAction";
    public static final String ARG_IS_START = "isStart";

    public SwitchCallDialog() {
        super();
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            // An empty dialog is returned when there is no activity or no arguments, so
            // onSwitchConfirmed cannot be reached in that case.
            return createEmptyDialog();
        }

        Bundle arguments = getArguments();
        if (arguments == null) {
            return createEmptyDialog();
        }

        String screenName = arguments.getString(ARG_SCREEN_NAME);
        String urlAction = arguments.getString(ARG_URL_ACTION);
        // Missing flags default to false. For example, a bundle without isStart gets the
        // join-meeting title, message and button.
        boolean isStart = arguments.getBoolean(ARG_IS_START, false);
        boolean confidence = arguments.getBoolean("confidence", false);

        return new ZMAlertDialog.Builder(fragmentActivity)
                .setTitle(isStart ? R.string.zm_alert_switch_call_start_new_meeting_title_160917
                        : R.string.zm_alert_switch_call_join_new_meeting_title_160917)
                .setMessage(isStart ? R.string.zm_alert_switch_call_start_new_meeting_message_160917
                        : R.string.zm_alert_switch_call_join_new_meeting_message_160917)
                .setCancelable(true)
                .setNegativeButton(R.string.zm_btn_cancel_160917, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(isStart ? R.string.zm_btn_leave_start_160917
                        : R.string.zm_btn_leave_join_160917, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The arguments were read when the dialog was built, so these captured
                        // values are what the callback receives, even if the arguments change
                        // later. The screen name or URL action may be null if missing.
                        onSwitchConfirmed(urlAction, screenName, confidence);
                    }
                }).create();
    }

    protected abstract void onSwitchConfirmed(String urlAction, String screenName, boolean confidence);
}
