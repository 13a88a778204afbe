// Stand-in for the meeting SDK's notice that archiving the meeting failed, with the reason.
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class ArchiveStatusDialog extends ZMDialogFragment {
    public static void show(ZMActivity activity, long userId, boolean retryable, String message) {
        showMessage(activity.getSupportFragmentManager(), new ArchiveStatusDialog(), ArchiveStatusDialog.class.getName(), null, message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createMessageDialog();
    }
}
