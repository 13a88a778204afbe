/*
 * Shows a schedule selection dialog on tablets and hands the picked field back to whichever screen
 * is listening. The static launcher creates at most one instance under the class-name tag. When
 * the base class reports a selection, the dialog copies its own arguments and adds the result and
 * a close action. It posts that bundle as a fragment result under two route keys and then
 * dismisses itself.
 */
package com.belrozo.videobox.fragment.tablet.schedule;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.schedule.ScheduleBaseDialogFragment;
import com.belrozo.videobox.util.DialogUtils;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class TabletScheduleSelectDialog extends ScheduleBaseDialogFragment {
    /**
     * The shouldShow check against the shared tag keeps a second copy from opening while one is
     * already showing. showNow commits the transaction at once, so the dialog is attached when
     * this returns.
     */
    public static void showScheduleDialog(FragmentManager fragmentManager, Bundle bundle) {
        if (ZMDialogFragment.shouldShow(fragmentManager, getDialogTag(), null)) {
            TabletScheduleSelectDialog tabletScheduleSelectDialog = new TabletScheduleSelectDialog();
            tabletScheduleSelectDialog.setArguments(bundle);
            tabletScheduleSelectDialog.showNow(fragmentManager, getDialogTag());
        }
    }

    /**
     * The fully qualified class name serves as the tag for both the duplicate check and showNow,
     * so the two always agree.
     */
    public static final String getDialogTag() {
        return TabletScheduleSelectDialog.class.getName();
    }

    @Override
    protected void returnSelectedField(@Nullable String str) {
        Bundle mArguments = getArguments();
        if (mArguments != null && isAdded()) {
            // The result goes into a copy of the arguments. The dialog's own arguments stay
            // unchanged, and the receiver still gets every original argument next to the selected
            // field.
            Bundle bundle = new Bundle(mArguments);
            bundle.putString("RESULT_SELECT_TRACK_FIELD_ITEM", str);
            bundle.putString("route_action",
                    "fragment_route_close_from_dialog");
            // The same bundle is sent under both route keys so that either the PMI edit screen or
            // the schedule screen can pick it up. If no manager is found, no result is sent, but
            // the dialog is still dismissed below.
            FragmentManager fragmentManagerByType = getFragmentManagerByType(1);
            if (fragmentManagerByType != null) {
                fragmentManagerByType.setFragmentResult(
                        "TABLET_PMI_EDIT_FRAGMENT_ROUTE", bundle);
                fragmentManagerByType.setFragmentResult(
                        "TABLET_SCHEDULE_FRAGMENT_ROUTE", bundle);
            }
            // Dismissal only applies when the fragment is shown as a dialog. When it is embedded,
            // it is left in place.
            if (getShowsDialog()) {
                super.dismiss();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog dialog = DialogUtils.createDialog(requireContext(), 0.7f);
        // Tapping outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        Dialog dialog = getDialog();
        // Only when the dialog is an AlertDialog shown as a dialog does the fragment's view get a
        // large bottom padding and become the dialog's content view.
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            view.setPadding(0, 0, 0,
                    requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size));
            ((AlertDialog) dialog).setView(view);
        }
    }
}
