// Stand-in for the meeting SDK's request to close another meeting first.
package com.belrozo.videobox.dialog.conf;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class CloseOtherMeetingDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new CloseOtherMeetingDialog().show(fragmentManager, CloseOtherMeetingDialog.class.getName());
    }
}
