// Stand-in for the meeting SDK's network error at join, with its code.
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class NetErrorDialog extends ZMDialogFragment {
    public static void show(ZMActivity activity, int errorCode) {
        showMessage(activity.getSupportFragmentManager(), new NetErrorDialog(), NetErrorDialog.class.getName(), null, String.valueOf(errorCode));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createMessageDialog();
    }
}
