// Stand-in for the meeting SDK's audio dialog that follows the participants joining (one instance, shown again on each join).
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class AudioDialog extends ZMDialogFragment {
    private static final String TAG = AudioDialog.class.getName();

    public boolean isShowing(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(TAG) == this && isShowing();
    }

    public void showDialog(FragmentManager fragmentManager) {
        if (!isAdded()) {
            show(fragmentManager, TAG);
        }
    }
}
