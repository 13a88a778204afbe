// Stand-in for the meeting SDK's notice that the host key was not accepted.
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class HostKeyErrorDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new HostKeyErrorDialog().show(fragmentManager, HostKeyErrorDialog.class.getName());
    }
}
