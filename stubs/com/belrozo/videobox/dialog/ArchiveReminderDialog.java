// Stand-in for the meeting SDK's reminder that the meeting is archived, with the SDK text.
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class ArchiveReminderDialog extends ZMDialogFragment {
    public static ArchiveReminderDialog newInstance(ZMActivity activity, String message) {
        ArchiveReminderDialog dialog = new ArchiveReminderDialog();
        showMessage(activity.getSupportFragmentManager(), dialog, ArchiveReminderDialog.class.getName(), null, message);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createMessageDialog();
    }
}
