// Stand-in for the meeting SDK's notice that sharing could not start.
package com.belrozo.videobox.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class ShareStartFailedDialog extends ZMDialogFragment {
    public static void show(FragmentActivity activity, FragmentManager fragmentManager, int reason, boolean cancelable) {
        ShareStartFailedDialog dialog = new ShareStartFailedDialog();
        Bundle args = new Bundle();
        args.putInt("reason", reason);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        dialog.show(fragmentManager, ShareStartFailedDialog.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, ShareStartFailedDialog.class.getName());
    }
}
