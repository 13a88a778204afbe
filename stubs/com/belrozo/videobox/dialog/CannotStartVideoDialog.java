// Stand-in for the meeting SDK's notice that the video cannot start, with the reason (a message dialog, AlertMessageDialog).
package com.belrozo.videobox.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class CannotStartVideoDialog extends AlertMessageDialog {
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
}
