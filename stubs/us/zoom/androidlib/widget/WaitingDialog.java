// Stand-in for the meeting SDK's waiting dialog (us.zoom.androidlib; WaitingDialog2 extends it): a message while something loads.
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMDialogFragment;

public class WaitingDialog extends ZMDialogFragment {
    public static WaitingDialog newInstance(int messageId) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        args.putInt("messageId", messageId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireActivity()).setMessage(requireArguments().getInt("messageId")).create();
    }
}
