// Stand-in for the meeting SDK's notice that the NDI broadcast status changed.
package com.belrozo.videobox.dialog;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class NdiBroadcastStatusDialog extends ZMDialogFragment {
    public static NdiBroadcastStatusDialog newInstance(ZMActivity activity) {
        NdiBroadcastStatusDialog dialog = new NdiBroadcastStatusDialog();
        dialog.show(activity.getSupportFragmentManager(), NdiBroadcastStatusDialog.class.getName());
        return dialog;
    }
}
