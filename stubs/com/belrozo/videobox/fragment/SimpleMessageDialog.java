// Stand-in for the meeting SDK's message dialog: a title and a message.
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class SimpleMessageDialog extends ZMDialogFragment {
    public static SimpleMessageDialog newInstance(int messageId, int titleId) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        Bundle args = new Bundle();
        args.putInt("messageId", messageId);
        args.putInt("titleId", titleId);
        dialog.setArguments(args);
        return dialog;
    }

    public static SimpleMessageDialog newInstance(String message) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(requireActivity())
                .setPositiveButton(R.string.zm_btn_ok, null);
        if (args.containsKey("titleId")) {
            builder.setTitle(args.getInt("titleId")).setMessage(args.getInt("messageId"));
        } else {
            builder.setMessage(args.getString("message"));
        }
        return builder.create();
    }
}
