// Stand-in for the meeting SDK's notice that the host lets a webinar attendee talk.
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class AllowTalkDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new AllowTalkDialog().show(fragmentManager, AllowTalkDialog.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, AllowTalkDialog.class.getName());
    }
}
