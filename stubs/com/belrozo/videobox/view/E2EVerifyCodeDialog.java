// Stand-in for the meeting SDK's end-to-end encryption security code dialog.
package com.belrozo.videobox.view;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class E2EVerifyCodeDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new E2EVerifyCodeDialog().show(fragmentManager, E2EVerifyCodeDialog.class.getName());
    }
}
