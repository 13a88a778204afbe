// Stand-in for the meeting SDK's waiting dialog: a message while something loads.
package us.zoom.proguard;

import android.app.Dialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;

public class WaitingDialog2 extends ZMDialogFragment {
    public static WaitingDialog2 newInstance(int messageId) {
        WaitingDialog2 dialog = new WaitingDialog2();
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
