// Stand-in for the meeting SDK's dialog about the remote admin or assistant in the meeting (one per kind).
package com.belrozo.videobox.dialog.conf;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class ConfAdminDialog {
    public static void show(FragmentManager fragmentManager, String kind) {
        if (fragmentManager.findFragmentByTag(AdminDialogFragment.class.getName() + kind) == null) {
            new AdminDialogFragment().show(fragmentManager, AdminDialogFragment.class.getName() + kind);
        }
    }

    public static void dismiss(FragmentManager fragmentManager, String kind) {
        ZMDialogFragment.dismissByTag(fragmentManager, AdminDialogFragment.class.getName() + kind);
    }

    public static class AdminDialogFragment extends ZMDialogFragment {
    }
}
