// Stand-in for the meeting SDK's disclaimer shown before joining a webinar.
package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class WebinarDisclaimerDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new WebinarDisclaimerDialog().show(fragmentManager, WebinarDisclaimerDialog.class.getName());
    }
}
