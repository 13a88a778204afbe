// Stand-in for the meeting SDK's data-protection (CDPR) confirmation at join.
package com.belrozo.videobox.dialog;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class CdprConfirmDialog extends ZMDialogFragment {
    public static void show(ZMActivity activity) {
        new CdprConfirmDialog().show(activity.getSupportFragmentManager(), CdprConfirmDialog.class.getName());
    }
}
