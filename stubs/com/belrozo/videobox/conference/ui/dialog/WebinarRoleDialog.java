// Stand-in for the meeting SDK's notice that the local participant's webinar role changed.
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class WebinarRoleDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new WebinarRoleDialog().show(fragmentManager, WebinarRoleDialog.class.getName());
    }
}
