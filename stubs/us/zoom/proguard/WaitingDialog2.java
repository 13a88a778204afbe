// Stand-in for the meeting SDK's waiting dialog under its other name (the dialog is WaitingDialog).
package us.zoom.proguard;

import android.os.Bundle;

import us.zoom.androidlib.widget.WaitingDialog;

public class WaitingDialog2 extends WaitingDialog {
    public static WaitingDialog2 newInstance(int messageId) {
        WaitingDialog2 dialog = new WaitingDialog2();
        Bundle args = new Bundle();
        args.putInt("messageId", messageId);
        dialog.setArguments(args);
        return dialog;
    }
}
