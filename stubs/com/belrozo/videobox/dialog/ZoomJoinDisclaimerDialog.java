// Stand-in for the meeting SDK's disclaimer shown before joining an event meeting.
package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class ZoomJoinDisclaimerDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new ZoomJoinDisclaimerDialog().show(fragmentManager, ZoomJoinDisclaimerDialog.class.getName());
    }
}
