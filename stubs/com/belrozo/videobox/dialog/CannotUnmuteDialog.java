// Stand-in for the meeting SDK's notice that the local participant cannot unmute.
package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class CannotUnmuteDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new CannotUnmuteDialog().show(fragmentManager, CannotUnmuteDialog.class.getName());
    }
}
