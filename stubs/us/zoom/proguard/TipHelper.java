// Stand-in for the meeting SDK's join/leave tip: shown through TipDialogs while the conference scene can show it.
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.view.TipDialogs;

public class TipHelper {
    private static final String TAG = TipHelper.class.getName();

    public static void showTip(FragmentManager fragmentManager, String text, long timeout, boolean canShow) {
        if (canShow) {
            TipDialogs.show(fragmentManager, TAG, null, text, timeout);
        }
    }

    public static void dismissTip(FragmentManager fragmentManager) {
        TipDialogs.dismiss(fragmentManager, TAG);
    }
}
