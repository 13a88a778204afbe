// Stand-in for the meeting SDK's request to share one's pronouns.
package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class SharePronounsDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new SharePronounsDialog().show(fragmentManager, SharePronounsDialog.class.getName());
    }
}
