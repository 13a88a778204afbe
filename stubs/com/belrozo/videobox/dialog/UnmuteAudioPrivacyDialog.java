// Stand-in for the meeting SDK's privacy notice before the audio is unmuted at join.
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class UnmuteAudioPrivacyDialog {
    public static void show(FragmentManager fragmentManager, String text) {
        ZMDialogFragment.showMessage(fragmentManager, new PrivacyDialogFragment(), PrivacyDialogFragment.class.getName(), null, text);
    }

    public static class PrivacyDialogFragment extends ZMDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return createMessageDialog();
        }
    }
}
