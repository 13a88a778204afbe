// Stand-in for the meeting SDK's temporary in-meeting tip dialog (shown by the SDK; the proxies only close it).
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class TempTipDialog extends ZMDialogFragment {
    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, TempTipDialog.class.getName());
    }
}
