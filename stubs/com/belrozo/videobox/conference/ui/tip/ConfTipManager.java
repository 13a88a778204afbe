// Stand-in for the meeting SDK's raise-hand tip: the name of the participant who raised a hand, shown through TipDialogs.
package com.belrozo.videobox.conference.ui.tip;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.view.TipDialogs;

public class ConfTipManager {
    private static final String TAG = ConfTipManager.class.getName();

    public static void show(FragmentManager fragmentManager, String userName, long timeout) {
        TipDialogs.show(fragmentManager, TAG, null, userName, timeout);
    }

    public static boolean hasTip(FragmentManager fragmentManager) {
        return TipDialogs.isTipShowing(fragmentManager, TAG);
    }

    public static void dismiss(FragmentManager fragmentManager) {
        TipDialogs.dismiss(fragmentManager, TAG);
    }
}
