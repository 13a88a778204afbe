// Stand-in for the meeting SDK's offer to upgrade the free meeting (no payment is made here).
package com.belrozo.videobox.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class UpgradeFreeMeetingDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager, int type) {
        UpgradeFreeMeetingDialog dialog = new UpgradeFreeMeetingDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        dialog.show(fragmentManager, UpgradeFreeMeetingDialog.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, UpgradeFreeMeetingDialog.class.getName());
    }
}
