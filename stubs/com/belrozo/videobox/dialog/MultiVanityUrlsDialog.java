// Stand-in for the meeting SDK's choice among several vanity URLs.
package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class MultiVanityUrlsDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new MultiVanityUrlsDialog().show(fragmentManager, MultiVanityUrlsDialog.class.getName());
    }
}
