// Stand-in for the meeting SDK's base dialog fragment (us.zoom.androidlib).
package us.zoom.androidlib.app;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ZMDialogFragment extends DialogFragment {
    /** False while a fragment under the tag is already shown. */
    public static boolean shouldShow(FragmentManager fragmentManager, String tag, Bundle args) {
        Fragment shown = fragmentManager.findFragmentByTag(tag);
        return shown == null || shown.isRemoving();
    }

    public Dialog createEmptyDialog() {
        return new Dialog(requireContext());
    }
}
