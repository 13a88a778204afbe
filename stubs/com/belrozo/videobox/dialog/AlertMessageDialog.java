// Stand-in for the meeting SDK's message dialog: one message and an OK button.
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class AlertMessageDialog extends ZMDialogFragment {
    public static void show(ZMActivity activity, FragmentManager fragmentManager, int messageId, boolean cancelable) {
        AlertMessageDialog dialog = new AlertMessageDialog();
        Bundle args = new Bundle();
        args.putInt("messageId", messageId);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        dialog.show(fragmentManager, AlertMessageDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireActivity())
                .setMessage(requireArguments().getInt("messageId"))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
