// Stand-in for the meeting SDK's confirmation of a vanity URL that is not trusted.
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CustomizeInfo;

import us.zoom.androidlib.app.ZMDialogFragment;

public class UnreliableVanityUrlDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager, CustomizeInfo info) {
        showMessage(fragmentManager, new UnreliableVanityUrlDialog(), UnreliableVanityUrlDialog.class.getName(), info.getTitle(), info.getDescription());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createMessageDialog();
    }
}
