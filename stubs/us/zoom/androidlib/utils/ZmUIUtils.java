// Stand-in for the meeting SDK's UI helper (us.zoom.androidlib).
package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

public class ZmUIUtils {
    /** The view's lifecycle once the fragment has a view, the fragment's own before that. */
    public static LifecycleOwner getFragmentViewLifecycleOwner(Fragment fragment) {
        return fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment;
    }

    public static int getTabletMaxScreenWidth(Context context, float ratio) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isPortraitMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
