// Stand-in for the meeting SDK's request to sign in to join a webinar.
package com.belrozo.videobox.dialog.conf;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class ConfLoginDialog extends ZMDialogFragment {
    public static void show(ZMActivity activity) {
        new ConfLoginDialog().show(activity.getSupportFragmentManager(), ConfLoginDialog.class.getName());
    }
}
