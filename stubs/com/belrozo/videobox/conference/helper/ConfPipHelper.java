// Stand-in for the meeting SDK's helpers of the conference and PiP activities.
package com.belrozo.videobox.conference.helper;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.model.ui.FeccControlRequest;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.ActivityStateCallback;

public class ConfPipHelper {
    /** The SDK runs the runnable on each PiP mode change; the stand-in's meeting never changes it (PipStateManager). */
    public static void observePipMode(ZMActivity activity, Runnable runnable) {
    }

    /** The name of the participant asking for the camera. */
    public static String getFeccRequestTitle(ZMActivity activity, FeccControlRequest request) {
        CmmUser user = ConfInstManager.getInstance().getConfInst().getUserById(request.getUserId());
        return user == null ? "" : user.getScreenName();
    }

    public static Class<?> getConfActivityClass() {
        return ZmBaseConfPermissionActivity.class;
    }

    /** Brings the conference activity back to the front. */
    public static void returnToConf(Context context) {
        Intent intent = new Intent(context, getConfActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /** Runs the callback each time the activity becomes active (resumed) or inactive (paused). */
    public static void registerCallback(ZMActivity activity, final ActivityStateCallback callback) {
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                callback.onActivated();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                callback.onDeactivated();
            }
        });
    }

    /** The SDK runs the runnable on each change of its participant list; the stand-in's host reports none this way. */
    public static void registerUserChangeCallback(ZMActivity activity, Runnable runnable) {
    }

    /** The SDK asks the original host whether to take the host role back (no prompt here: logged). */
    public static void reclaimHost(long userId, FragmentManager fragmentManager) {
        ZMLog.i("ConfPipHelper", "reclaimHost userId=%d", userId);
    }
}
