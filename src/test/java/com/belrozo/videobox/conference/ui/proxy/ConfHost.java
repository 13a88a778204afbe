package com.belrozo.videobox.conference.ui.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

import org.robolectric.Robolectric;

/** The SDK's side of the proxy tests: its conference activity and the events its native side posts. */
final class ConfHost {
    static ZmBaseConfPermissionActivity start() {
        return Robolectric.setupActivity(ZmBaseConfPermissionActivity.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ZmBaseConfViewModel viewModel(FragmentActivity activity) {
        return ConfViewModelProvider.getInstance().getViewModel(activity);
    }

    static Object model(FragmentActivity activity, Class<?> key) {
        return viewModel(activity).getModel(key.getName());
    }

    static void post(FragmentActivity activity, Object type, Object value) {
        viewModel(activity).getLiveData(type).setValue(value);
        idle();
    }

    static void postConfCmd(FragmentActivity activity, int cmd, Object value) {
        viewModel(activity).getConfCmdLiveData(cmd).setValue(value);
        idle();
    }

    static void postUserCmd(FragmentActivity activity, int cmd, Object value) {
        viewModel(activity).getUserCmdLiveData(cmd).setValue(value);
        idle();
    }

    static DialogFragment dialog(FragmentActivity activity, String tag) {
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
