/*
 * Shows the user's own camera preview in a dialog, with a tablet or phone layout and a
 * join-preview renderer. show() first dismisses any dialog already under the same tag, locks
 * phones to portrait, then adds a fresh instance. Once the view exists it registers three observer
 * maps on one join-confirm store and one conference store, all tied to the fragment's view
 * lifecycle; onDestroyView unregisters both stores before the base teardown. onStart sizes and
 * centres the window, but only on tablets.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;
import com.belrozo.videobox.conference.viewmodel.livedata.JoinConfirmLiveData;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmJoinConfirmMLiveDataType;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

/**
 * A dialog for previewing user's own video.
 */
public class PreviewVideoDialog extends BaseVideoDialog {
    private static final String TAG = "ZmNewPreviewVideoDialog";

    @NonNull
    protected JoinConfirmLiveData joinConfirmLiveData = new JoinConfirmLiveData();
    @NonNull
    protected ConfLiveDataStore confLiveData = new ConfLiveDataStore();

    /**
     * Method to show the {@link PreviewVideoDialog}.
     *
     * @param zmActivity Current {@link ZMActivity}.
     * @return Current preview video dialog.
     */
    @NonNull
    public static PreviewVideoDialog show(@NonNull ZMActivity zmActivity) {
        FragmentManager fragmentManager = zmActivity.getSupportFragmentManager();
        dismissExisting(fragmentManager);

        // Phones are locked to portrait
        if (!ZmDeviceUtils.isTabletNew(zmActivity)) {
            // Only API 26 gets sensor portrait, which still follows the device between the two
            // portrait directions; every other phone version gets fixed portrait, and tablets keep
            // the activity's current orientation.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                zmActivity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                zmActivity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // A new instance is built on every call and returned to the caller; because show() commits
        // asynchronously, it may not be attached yet when this returns.
        PreviewVideoDialog previewVideoDialog =
                new PreviewVideoDialog();
        previewVideoDialog.show(fragmentManager, TAG);
        return previewVideoDialog;
    }

    @Override
    protected int getLayoutId() {
        // The device type is checked again here, so the layout choice agrees with the portrait
        // lock in show() and the tablet sizing in adjustTabletWindow.
        return ZmDeviceUtils.isTabletNew(getContext()) ? R.layout.zm_preview_video_tablet
                : R.layout.zm_preview_video;
    }

    @Override
    protected void initRenderView() {
        // With no renderView there is nothing to bind, so no renderer is set up.
        if (renderView == null) {
            return;
        }
        renderView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.JoinPreview, true);
    }

    @Override
    public void onDestroyView() {
        // Both stores are released before super.onDestroyView, the reverse of onViewCreated, where
        // super runs first and the observers are added after it.
        joinConfirmLiveData.unregister();
        confLiveData.unregister();
        super.onDestroyView();
    }

    /**
     * Observe the join confirmation callback.
     */
    private void observeJoinConfirm() {
        HashMap<ZmJoinConfirmMLiveDataType, Observer> liveDataHashMap = new HashMap<>();
        // The Boolean payload is ignored; any START_PREVIEW event starts the preview.
        liveDataHashMap.put(ZmJoinConfirmMLiveDataType.START_PREVIEW, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ret) {
                startPreview();
            }
        });

        // The observers are bound to the fragment's view lifecycle owner, so they follow this view
        // rather than the fragment instance.
        joinConfirmLiveData.observeJoinConfirmLiveData(getActivity(),
                ZmUIUtils.getFragmentViewLifecycleOwner(this),
                liveDataHashMap);
    }

    /**
     * Observe video rotation status.
     */
    private void observeVideoRotation() {
        HashMap<ZmConfLiveDataType, Observer> liveDataHashMap = new HashMap<>();
        liveDataHashMap.put(ZmConfLiveDataType.MY_VIDEO_ROTATION_CHANGED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer ret) {
                // Unlike the UI command observers below, a null rotation throws a
                // NullPointerException here instead of being reported and dropped.
                if (ret == null) {
                    throw new NullPointerException("MY_VIDEO_ROTATION_CHANGED");
                }

                onMyVideoRotationChanged(ret.intValue());
            }
        });

        confLiveData.observeConfLiveData(getActivity(),
                ZmUIUtils.getFragmentViewLifecycleOwner(this),
                liveDataHashMap);
    }

    /**
     * Observe UI command callbacks.
     */
    private void observeUiCmds() {
        HashMap<ZmConfUICmdType, Observer> liveDataHashMap = new HashMap<>();
        liveDataHashMap.put(ZmConfUICmdType.DOWNLOAD_TEMP_VB_STATUS, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null status is reported through ZmExceptionDumpUtils and then ignored, so
                // onDownloadTempVbStatus only ever receives a value.
                if (integer == null) {
                    ZmExceptionDumpUtils.throwNullPointException("DOWNLOAD_TEMP_VB_STATUS");
                    return;
                }

                onDownloadTempVbStatus(integer);
            }
        });

        liveDataHashMap.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The Boolean value itself is not used; any non-null event triggers
                // onSettingStatusChanged.
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SETTING_STATUS_CHANGED");
                    return;
                }
                onSettingStatusChanged();
            }
        });

        confLiveData.observeUICmdLiveData(getActivity(),
                ZmUIUtils.getFragmentViewLifecycleOwner(this),
                liveDataHashMap);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing runs in onStart because by then the dialog and its window have been created.
        adjustTabletWindow();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeJoinConfirm();
        observeUiCmds();
        observeVideoRotation();
    }

    @NonNull
    @Override
    protected String getDialogTag() {
        return TAG;
    }

    /**
     * Method to adjust the height, width and location of the dialog box (tablet only).
     */
    private void adjustTabletWindow() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (!ZmDeviceUtils.isTabletNew(context)) {
            return;
        }

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Width is the tablet maximum screen width for a 0.9 factor from ZmUIUtils, and height is
        // 0.9 of that width, truncated: a width of 1000 gives a 1000 by 900 window.
        int width = ZmUIUtils.getTabletMaxScreenWidth(context, 0.9F);

        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 1.0 together with FLAG_DIM_BEHIND fully darkens everything behind the
        // dialog.
        params.dimAmount = 1.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // specifies the width and height of the dialog
        params.height = (int) (width * 0.9);
        params.width = width;
        // Set the dialog bar to the center display
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public static void dismissExisting(FragmentManager fragmentManager) {
        // The cast assumes any fragment under TAG is a PreviewVideoDialog; nothing happens when
        // none is found.
        PreviewVideoDialog dialog =
                (PreviewVideoDialog) fragmentManager.findFragmentByTag(TAG);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
