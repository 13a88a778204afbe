// Stand-in for the meeting SDK's reminder to the payer of the meeting (no payment is made here).
package com.belrozo.videobox.dialog;

import android.os.Bundle;

import us.zoom.androidlib.app.ZMDialogFragment;

public class PayerReminderDialog extends ZMDialogFragment {
    public static PayerReminderDialog newInstance(boolean extendToDeadline) {
        PayerReminderDialog dialog = new PayerReminderDialog();
        Bundle args = new Bundle();
        args.putBoolean("extendToDeadline", extendToDeadline);
        dialog.setArguments(args);
        return dialog;
    }
}
