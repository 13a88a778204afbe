/*
 * Hosts a conference dialog that listens for two UI commands, a real-name SMS request result and a
 * meeting-info verification result, and passes each non-null payload to its handler. show()
 * dismisses any instance under the same tag before adding a new one. The observers are registered
 * after the base view setup and released in onDestroyView before the base teardown.
 * dismissAndRestoreOrientation lets callers close the dialog from outside and optionally free the
 * activity's orientation.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.VerifyMeetingInfoResult;

public class RealNameAuthDialog extends BaseConfDialog {
    private static final String TAG = "ZmNewRealNameAuthDialog";
    @NonNull
    private ConfLiveDataStore uiCmdLiveData = new ConfLiveDataStore();

    /**
     * The dialog is always rebuilt from scratch, and the returned instance may not be attached yet
     * because show() commits asynchronously.
     */
    public static RealNameAuthDialog show(ZMActivity zmActivity) {
        FragmentManager fragmentManager = zmActivity.getSupportFragmentManager();
        dismissExisting(fragmentManager);
        RealNameAuthDialog realNameAuthDialog = new RealNameAuthDialog();
        realNameAuthDialog.show(fragmentManager, TAG);
        return realNameAuthDialog;
    }

    @Override
    public void onDestroyView() {
        uiCmdLiveData.unregister();
        super.onDestroyView();
    }

    @NonNull
    @Override
    protected String getDialogTag() {
        return TAG;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HashMap<ZmConfUICmdType, Observer> liveDataHashMap = new HashMap<>();
        liveDataHashMap.put(ZmConfUICmdType.JB_REQUEST_REAL_NAME_AUTH_SMS, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null payload is reported through ZmExceptionDumpUtils and dropped, so the
                // handler always receives an unboxed int.
                if (integer == null) {
                    ZmExceptionDumpUtils.throwNullPointException("JB_REQUEST_REAL_NAME_AUTH_SMS");
                    return;
                }

                onRequestRealNameAuthSms(integer.intValue());
            }
        });

        liveDataHashMap.put(ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO_RESULT, new Observer<VerifyMeetingInfoResult>() {
            @Override
            public void onChanged(VerifyMeetingInfoResult info) {
                if (info == null) {
                    ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_VERIFY_MEETING_INFO_RESULT");
                    return;
                }

                // The result object is split into its result and its detail before being passed
                // on.
                onConfirmVerifyMeetingInfoResult(info.getResult(), info.getDetail());
            }
        });

        uiCmdLiveData.observeUICmdLiveData(getActivity(),
                ZmUIUtils.getFragmentViewLifecycleOwner(this),
                liveDataHashMap);
    }

    public static void dismissAndRestoreOrientation(ZMActivity zmActivity, boolean restoreOrientation) {
        // Orientation is freed before the dismiss, and even when no dialog is found, so a caller
        // passing true always ends with SCREEN_ORIENTATION_UNSPECIFIED.
        if (restoreOrientation) {
            zmActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        FragmentManager fragmentManager = zmActivity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        RealNameAuthDialog ret = (RealNameAuthDialog) fragmentManager.findFragmentByTag(TAG);
        if (ret != null) {
            ret.dismiss();
        }
    }

    /**
     * Same lookup as dismissAndRestoreOrientation but with no orientation change; the cast assumes
     * TAG only ever holds this class.
     */
    private static void dismissExisting(FragmentManager fragmentManager) {
        RealNameAuthDialog ret = (RealNameAuthDialog) fragmentManager.findFragmentByTag(TAG);
        if (ret != null) {
            ret.dismiss();
        }
    }
}
