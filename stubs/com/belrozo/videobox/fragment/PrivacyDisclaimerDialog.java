// Stand-in for the meeting SDK's privacy disclaimer shown before joining.
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.belrozo.videobox.confapp.CustomizeInfo;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class PrivacyDisclaimerDialog extends ZMDialogFragment {
    public static void show(ZMActivity activity, CustomizeInfo info) {
        showMessage(activity.getSupportFragmentManager(), new PrivacyDisclaimerDialog(), PrivacyDisclaimerDialog.class.getName(), info.getTitle(), info.getDescription());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createMessageDialog();
    }
}
