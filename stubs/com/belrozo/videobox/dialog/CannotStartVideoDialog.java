// Stand-in for the meeting SDK's notice that the video cannot start, with the reason.
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class CannotStartVideoDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager, int messageId) {
        CannotStartVideoDialog dialog = new CannotStartVideoDialog();
        Bundle args = new Bundle();
        args.putInt("messageId", messageId);
        dialog.setArguments(args);
        dialog.show(fragmentManager, CannotStartVideoDialog.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, CannotStartVideoDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireActivity())
                .setMessage(requireArguments().getInt("messageId"))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
