/*
 * Shows a non-cancelable alert with a fixed title, a fixed message and a single OK button. It is
 * keyed in the fragment manager by one tag, so show() only adds a new instance when
 * ZMDialogFragment.shouldShow allows it.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialog pops up for warning
 */
public class ChatDeleteDialog extends ZMDialogFragment {
    private static final String TAG = "ZmChatDeleteDialog";

    /**
     * Always passes an empty Bundle, so any dialog created here has non-null arguments; showNow
     * commits the fragment synchronously.
     */
    public static void show(FragmentManager fm) {
        Bundle args = new Bundle();
        if (ZMDialogFragment.shouldShow(fm, TAG, args)) {
            ChatDeleteDialog dialog = new ChatDeleteDialog();
            dialog.setArguments(args);
            dialog.showNow(fm, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no host activity or no arguments the builder cannot run, so an empty placeholder
        // dialog is returned instead.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }
        Bundle args = getArguments();
        if (args == null) {
            return createEmptyDialog();
        }

        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_chat_dlp_msg_delete_title_344217)
                .setMessage(R.string.zm_chat_dlp_msg_delete_content_344217)
                .setCancelable(false)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        return builder.create();
    }

}
