// Stand-in for the meeting SDK's request to confirm the real-name verification.
package com.belrozo.videobox.dialog;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class RealNameConfirmDialog extends ZMDialogFragment {
    public static void show(ZMActivity activity) {
        new RealNameConfirmDialog().show(activity.getSupportFragmentManager(), RealNameConfirmDialog.class.getName());
    }
}
