// Stand-in for the meeting SDK's base dialog fragment (us.zoom.androidlib).
package us.zoom.androidlib.app;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ZMDialogFragment extends DialogFragment {
    /** False while a fragment under the tag is already shown. */
    public static boolean shouldShow(FragmentManager fragmentManager, String tag, Bundle args) {
        Fragment shown = fragmentManager.findFragmentByTag(tag);
        return shown == null || shown.isRemoving();
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Closes the dialog fragment shown under the tag, if any. */
    public static void dismissByTag(FragmentManager fragmentManager, String tag) {
        Fragment shown = fragmentManager.findFragmentByTag(tag);
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        }
    }

    /** Shows the dialog fragment with a title and a message (either may be null); see createMessageDialog. */
    public static void showMessage(FragmentManager fragmentManager, ZMDialogFragment dialog, String tag, String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    /** An alert of the title and message given to showMessage, with an OK button. */
    protected Dialog createMessageDialog() {
        Bundle args = requireArguments();
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }

    public Dialog createEmptyDialog() {
        return new Dialog(requireContext());
    }
}
