// Stand-in for the meeting SDK's privacy (GDPR) notice at join.
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class GdprConfirmDialog extends ZMDialogFragment {
    public static GdprConfirmDialog findDialog(FragmentManager fragmentManager) {
        return (GdprConfirmDialog) fragmentManager.findFragmentByTag(GdprConfirmDialog.class.getName());
    }

    /** The links are the SDK's to open; the stand-in shows the notice. */
    public static void show(ZMActivity activity, String title, String message, String privacyUrl, String termsUrl) {
        showMessage(activity.getSupportFragmentManager(), new GdprConfirmDialog(), GdprConfirmDialog.class.getName(), title, message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createMessageDialog();
    }
}
