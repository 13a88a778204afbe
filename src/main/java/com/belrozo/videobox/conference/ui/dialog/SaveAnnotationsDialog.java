/*
 * Shows the prompt that asks whether to save share annotations and keeps the static prompt flags
 * inherited from the base class in step with it. showIfNeeded and showPromptIfNeeded decide
 * whether to open the dialog. While it is open, UI commands can dismiss it with a decision, update
 * its countdown, or close it when the share source changes. onSaveConfirmed requests storage
 * permission, sends the save command or does nothing, then clears the showing and allow flags and
 * notifies the PipShareViewModel. dismissAndReset tells the native side to dismiss and resets the
 * prompt flags and the countdown.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.state.ConfStateCenter;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;
import com.belrozo.videobox.conference.viewmodel.model.ConfShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareViewModel;
import com.belrozo.videobox.share.ShareSessionHolder;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.NativeMsgEvent;
import us.zoom.proguard.NativeMsgKey;
import us.zoom.proguard.ShareActiveUserInfo;
import us.zoom.proguard.UICmdEvent;
import us.zoom.proguard.UICmdKey;

public class SaveAnnotationsDialog extends BaseSaveAnnotationsDialog {

    /**
     * TAG is used only for logging; the dialog itself is registered under the class name.
     */
    private static final String TAG = "ZmNewSaveAnnotationsDialog";

    @NonNull
    private ConfLiveDataStore uiCmdLiveData = new ConfLiveDataStore();

    public static void showIfNeeded(FragmentManager fm) {
        // After prepareShow runs and showNow adds the dialog synchronously, it is marked as
        // showing and not closed.
        if (ZMDialogFragment.shouldShow(fm, SaveAnnotationsDialog.class.getName(), null)) {
            SaveAnnotationsDialog dialog = new SaveAnnotationsDialog();
            prepareShow();
            dialog.showNow(fm, SaveAnnotationsDialog.class.getName());

            sDialogShowing = true;
            sDialogClosed = false;
        }
    }

    public static void dismissAndReset() {
        sWaitingForPrompt = false;
        // The native dismiss message carries false; after it the countdown timer is cancelled and
        // cleared, the remaining time is zeroed and prompting is allowed again.
        ConfStateCenter.getInstance().sendNativeMsg(
                new NativeMsgEvent(
                        new NativeMsgKey(0, ZmConfNativeMsgType.DISMISS_SAVE_ANNOTATIONS_DIALOG),
                        false));
        sDialogClosed = true;
        if (sCountDownTimer != null) {
            sCountDownTimer.cancel();
            sCountDownTimer = null;
        }
        sCountDownMillis = 0;
        sAllowPrompt = true;
        sDialogShowing = false;
    }

    private void observeUiCmds() {
        HashMap<ZmConfUICmdType, Observer> liveDataHashMap = new HashMap<>();
        liveDataHashMap.put(ZmConfUICmdType.DISMISS_SAVE_ANNOTATIONS_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("DISMISS_SAVE_ANNOTATIONS_DIALOG");
                    return;
                }

                // needToCheckPermission is false here, so a confirmation without storage
                // permission saves nothing instead of asking for it.
                onSaveConfirmed(aBoolean, false);
                dismiss();
            }
        });

        liveDataHashMap.put(ZmConfUICmdType.UPDATE_SAVE_ANNOTATIONS_DIALOG, new Observer<Long>() {
            @Override
            public void onChanged(Long aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("UPDATE_SAVE_ANNOTATIONS_DIALOG");
                    return;
                }

                // The Long payload is handed to updateCountDown as the new countdown value.
                updateCountDown(aBoolean.longValue());
            }
        });

        liveDataHashMap.put(ZmConfUICmdType.SHARE_ACTIVE_USER_CHANGED, new Observer<ShareActiveUserInfo>() {
            @Override
            public void onChanged(ShareActiveUserInfo shareStatus) {
                if (shareStatus == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_ACTIVE_USER_CHANGED");
                    return;
                }

                // Any instance type other than 2 closes the dialog, tells the base class that the
                // share source changed and clears the showing flag; type 2 leaves the dialog open.
                if (shareStatus.getInstType() != 2) {
                    dismiss();
                    SaveAnnotationsDialog.onShareSourceChanged();
                    sDialogShowing = false;
                }
            }
        });
        uiCmdLiveData.observeUICmdLiveData(getActivity(),
                ZmUIUtils.getFragmentViewLifecycleOwner(this),
                liveDataHashMap);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The observers are registered here, before the base dialog is created, rather than in
        // onViewCreated.
        observeUiCmds();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        ZMLog.i(TAG, "onDestroyView, sNeedCloseDialog");
        super.onDestroyView();
        // The store is released after super.onDestroyView, so the observers stay registered
        // through the base teardown.
        uiCmdLiveData.unregister();
    }

    public static boolean showPromptIfNeeded(ZMActivity activity) {
        // A pending prompt counts as handled, so the caller gets true and no second dialog is
        // opened.
        if (isPromptPending()) {
            return true;
        }

        ShareSessionMgr mgr = ConfInstManager.getInstance().getDefaultConfInst().getShareObj();

        // All five conditions must hold. Each null check comes before its use, so a null activity
        // or share manager just falls through to skipPrompt.
        if (!ShareSessionHolder.getInstance().isSharing()
                && activity != null
                && mgr != null
                && mgr.needPromptSaveAnnotationInBOWhenRecvShareFromMasterRoom()
                && canPrompt()) {
            SaveAnnotationsDialog.showIfNeeded(activity.getSupportFragmentManager());
            return true;
        }
        // Every path that does not show the dialog ends here, marking the prompt as skipped and
        // returning false.
        skipPrompt(true);
        return false;
    }

    @Override
    protected void onSaveConfirmed(final boolean isConfirmed, final boolean needToCheckPermission) {
        ZmBaseConfPermissionActivity zmActivity = (ZmBaseConfPermissionActivity) getActivity();
        if (zmActivity == null) {
            return;
        }
        if (isConfirmed) {
            if (zmActivity.zm_checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing and a check is requested, the request is made with
                // code 1026 and the method returns early, leaving the static flags unchanged.
                if (needToCheckPermission) {
                    zmActivity.requestPermission(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            1026,
                            0L);
                    return;
                }
            } else {
                // The save command is addressed to the default conference instance's type and
                // carries no payload.
                ConfStateCenter.getInstance().getUICmdCenter().sendUICmd(new UICmdEvent(
                        new UICmdKey(
                                ConfInstManager.getInstance().getDefaultConfInst().getConfinstType(),
                                ZmConfUICmdType.ANNOTATE_SAVE_ANNOTATION),
                        null));
            }
        }
        sDialogShowing = false;
        sAllowPrompt = false;
        // The view model registered under ConfShareViewModel's name is cast to PipShareViewModel
        // and told that a decision was made, whichever it was.
        PipShareViewModel pipShareViewModel = (PipShareViewModel) ConfViewModelProvider.getInstance().getViewModel(zmActivity, ConfShareViewModel.class.getName());
        if (pipShareViewModel != null) {
            pipShareViewModel.onAnnotationSaveConfirmed();
        }
    }
}
