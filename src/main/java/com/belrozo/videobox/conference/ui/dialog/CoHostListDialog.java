/*
 * Shows a dialog built by ZmBaseLiveStreamDialog from its live-stream items. The dialog redraws
 * itself whenever the co-host or host assignments change. showIfNeeded creates and shows it only
 * for an active activity, when ZMDialogFragment.shouldShow allows it, and when there are items to
 * list. In onCreateDialog, observers for commands 50, 51 and 1 are registered on cohostLiveData,
 * and each calls refresh. onDestroyView removes them again, so registration and removal follow the
 * dialog's view lifecycle.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.UserEventInfo;

import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;

public class CoHostListDialog extends ZmBaseLiveStreamDialog {

    /**
     * Owned by this dialog. It holds the observers added in observeCommands until onDestroyView
     * removes them.
     */
    @NonNull
    protected ConfLiveDataStore cohostLiveData = new ConfLiveDataStore();

    public CoHostListDialog() {
        setCancelable(true);
    }

    /**
     * Returns the shown dialog, or null when it was not shown. The reasons are: a missing or
     * inactive activity, a refusal from shouldShow for this tag, or an empty item list.
     */
    public static CoHostListDialog showIfNeeded(@Nullable ZMActivity activity) {
        if (activity == null || !activity.isActive()) {
            return null;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (ZMDialogFragment.shouldShow(fragmentManager,
                CoHostListDialog.class.getName(), null)) {
            CoHostListDialog dlg = new CoHostListDialog();
            // The items are checked on a fresh instance before show, so an empty list never
            // reaches the screen. The unshown instance is simply dropped.
            if (ZmCollectionsUtils.isCollectionEmpty(dlg.getLiveStreamItems())) {
                return null;
            }
            dlg.show(fragmentManager, CoHostListDialog.class.getName());
            return dlg;
        }
        return null;
    }

    /**
     * Maps command ids to observers. A null event is reported through ZmExceptionDumpUtils under
     * the command's name, and that refresh is skipped.
     */
    private void observeCommands() {
        SparseArray<Observer> commands = new SparseArray<>();
        commands.put(50,
                new Observer<UserEventInfo>() {
                    @Override
                    public void onChanged(UserEventInfo userEventInfo) {
                        if (userEventInfo == null) {
                            ZmExceptionDumpUtils.throwNullPointException("CMD_USER_ASSIGNCOHOST");
                            return;
                        }
                        refresh();
                    }
                });
        commands.put(51,
                new Observer<UserEventInfo>() {
                    @Override
                    public void onChanged(UserEventInfo userEventInfo) {
                        if (userEventInfo == null) {
                            ZmExceptionDumpUtils.throwNullPointException("CMD_USER_REVOKECOHOST");
                            return;
                        }
                        refresh();
                    }
                });
        commands.put(1,
                new Observer<UserEventInfo>() {
                    @Override
                    public void onChanged(UserEventInfo userEventInfo) {
                        if (userEventInfo == null) {
                            ZmExceptionDumpUtils.throwNullPointException("CMD_HOST_CHANGED");
                            return;
                        }
                        refresh();
                    }
                });
        // Bound to the fragment's view lifecycle owner, so events are delivered only while that
        // owner is active.
        cohostLiveData.addObservers(getActivity(),
                ZmUIUtils.getFragmentViewLifecycleOwner(this),
                commands);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Observers are registered before the base dialog is built, so changes that arrive during
        // creation are not missed.
        observeCommands();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Removed before the base teardown so no refresh reaches a dialog whose view is gone.
        cohostLiveData.removeObservers();
        super.onDestroyView();
    }
}
