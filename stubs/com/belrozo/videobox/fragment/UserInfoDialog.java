// Stand-in for the meeting SDK's dialog about the local participant: name and email.
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class UserInfoDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager, String screenName, String email) {
        showMessage(fragmentManager, new UserInfoDialog(), UserInfoDialog.class.getName(), screenName, email);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createMessageDialog();
    }
}
