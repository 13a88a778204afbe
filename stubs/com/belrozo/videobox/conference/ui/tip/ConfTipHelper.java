// Stand-in for the meeting SDK's tip helper: closes every tip of the conference screen.
package com.belrozo.videobox.conference.ui.tip;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMTipFragment;

public class ConfTipHelper {
    public static void dismissAllTips(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ZMTipFragment) {
                ((ZMTipFragment) fragment).dismiss();
            }
        }
    }
}
