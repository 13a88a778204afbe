// Stand-in for the meeting SDK's temporary in-meeting dialog (shown by the SDK; the proxies only close it).
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class TempDialog extends ZMDialogFragment {
    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, TempDialog.class.getName());
    }
}
