/*
 * Loads the conference app list and hands it to SignalingDialogHelper over the activity that asked
 * for it, keeping all state in static fields. requestAppList saves a weak reference to the
 * activity, registers one shared listener and starts the request, with a waiting dialog shown
 * meanwhile. The listener's result is posted to the main thread, where showAppList closes the
 * waiting dialog and shows either the list or an error alert. release unregisters the listener and
 * closes both.
 */
package us.zoom.internal.view;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfAppMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.ConfAppListenerMgr;
import us.zoom.proguard.WaitingDialog2;
import us.zoom.videomeetings.R;

public class AppsSignalingPanel {
    private static final String TAG = "ZmAppsSignalingPanel";

    public static final String WAITING_DIALOG_TAG = "ZmAppsSignalingPanel" + "_WaitingDialog";

    /**
     * Bound to the main looper so list results are shown on the UI thread, whatever thread
     * delivers them.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Weak so that a finished activity can be collected; each UI path that finds it gone sets this
     * to null.
     */
    private static WeakReference<FragmentActivity> activityRef;

    /**
     * Created on the first request and reused afterwards, so release removes the same instance
     * that was added.
     */
    private static ConfAppListenerMgr.ConfAppListener listener;

    /**
     * 释放
     */
    public static void release() {
        ConfAppListenerMgr.getInstance().removeListener(listener);
        // Unregistering comes first so that it happens even when there is no activity left to
        // close dialogs on.
        if (isActivityUnavailable()) {
            activityRef = null;
            return;
        }
        dismissWaitingDialog();
        SignalingDialogHelper.dismiss(getActivity().getSupportFragmentManager());
        activityRef = null;
    }

    private static boolean isActivityUnavailable() {
        FragmentActivity activity = getActivity();
        return (activity == null) || (activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * 显示等待对话框
     */
    private static void showWaitingDialog() {
        if (isActivityUnavailable()) {
            activityRef = null;
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        WaitingDialog2 dialog = WaitingDialog2.newInstance(R.string.zm_msg_waiting);
        dialog.setCancelable(true);
        dialog.show(fragmentManager, WAITING_DIALOG_TAG);
    }

    /**
     * 获取应用列表
     *
     * @param activity
     * @return true: 调用成功，false：调用失败
     */
    public static boolean requestAppList(@NonNull FragmentActivity activity) {
        CmmConfAppMgr confAppMgr = ConfInstManager.getInstance().getConfInst().getConfAppMgr();
        if (confAppMgr == null) {
            return false;
        }
        // Replaced on each call, so results go to the activity that asked last.
        activityRef = new WeakReference<>(activity);
        if (listener == null) {
            listener = new ConfAppListenerMgr.ConfAppListenerAdapter() {
                @Override
                public void onConfAppListLoaded(boolean isSuccess) {
                    onAppListResult(isSuccess);
                }
            };
        }
        ConfAppListenerMgr.getInstance().addListener(listener);
        // A false return shows the list at once as if loading had succeeded; a true return waits
        // for onConfAppListLoaded behind the waiting dialog.
        if (!confAppMgr.requestConfAppList()) {
            showAppList(true);
        } else {
            showWaitingDialog();
        }
        return true;
    }

    private static FragmentActivity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    private static void onAppListResult(final boolean isSuccess) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showAppList(isSuccess);
            }
        });
    }

    /**
     * 显示应用列表，失败时提示加载失败
     *
     * @param isSuccess
     */
    private static void showAppList(boolean isSuccess) {
        if (isActivityUnavailable()) {
            activityRef = null;
            return;
        }
        // Stays false when loading failed or the app manager is gone; otherwise prepareForAnalysis
        // decides whether the list is shown.
        boolean successs = false;
        if (isSuccess) {
            CmmConfAppMgr confAppMgr = ConfInstManager.getInstance().getConfInst().getConfAppMgr();
            if (confAppMgr == null) {
                successs = false;
            } else {
                successs = CmmConfAppMgr.prepareForAnalysis(false);
            }
            ZMLog.i(TAG, "Performance, data parse");
        }

        // The waiting dialog is closed on both outcomes before the next dialog opens.
        dismissWaitingDialog();

        if (successs) {
            SignalingDialogHelper.show(getActivity().getSupportFragmentManager());
        } else {
            dismissWaitingDialog();
            new ZMAlertDialog.Builder(getActivity())
                    .setMessage(R.string.zm_third_app_notice_load_failed_133459)
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .show();
        }
    }

    private static void dismissWaitingDialog() {
        if (isActivityUnavailable()) {
            activityRef = null;
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Looked up by tag because the dialog instance is not kept; dismissAllowingStateLoss still
        // works after the activity has saved its state.
        ZMDialogFragment waitingDialog = (ZMDialogFragment) fragmentManager.findFragmentByTag(WAITING_DIALOG_TAG);
        if (waitingDialog != null) {
            waitingDialog.dismissAllowingStateLoss();
        }
    }
}
