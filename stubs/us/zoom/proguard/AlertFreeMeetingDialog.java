// Stand-in for the meeting SDK's notice that the free meeting will end soon (no payment is made here).
package us.zoom.proguard;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class AlertFreeMeetingDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager, boolean host) {
        AlertFreeMeetingDialog dialog = new AlertFreeMeetingDialog();
        Bundle args = new Bundle();
        args.putBoolean("host", host);
        dialog.setArguments(args);
        dialog.show(fragmentManager, AlertFreeMeetingDialog.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, AlertFreeMeetingDialog.class.getName());
    }
}
