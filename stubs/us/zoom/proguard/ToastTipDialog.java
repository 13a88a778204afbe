// Stand-in for the meeting SDK's toast tip: shown through TipDialogs (the bandwidth flag only moves it in the SDK).
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.view.TipDialogs;

public class ToastTipDialog {
    private static final String TAG = ToastTipDialog.class.getName();

    public static void show(FragmentManager fragmentManager, String message, long timeout, boolean bandwidthLimited) {
        TipDialogs.show(fragmentManager, TAG, null, message, timeout);
    }

    public static void show(FragmentManager fragmentManager, ToastTipInfo info) {
        TipDialogs.show(fragmentManager, TAG, null, info.getMessage(), info.getDuration());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        TipDialogs.dismiss(fragmentManager, TAG);
    }
}
