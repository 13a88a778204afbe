// Stand-in for the meeting SDK's third-party apps panel: lists the names of the loaded apps.
package us.zoom.internal.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;

public class SignalingDialogHelper extends ZMDialogFragment {
    private static final String TAG = "SignalingDialogHelper";

    public static void show(FragmentManager fragmentManager) {
        new SignalingDialogHelper().show(fragmentManager, TAG);
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> names = ConfInstManager.getInstance().getConfInst().getConfAppMgr().getAppNames();
        return new AlertDialog.Builder(requireContext())
                .setItems(names.toArray(new String[0]), null)
                .create();
    }
}
