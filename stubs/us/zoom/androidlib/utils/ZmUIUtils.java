// Stand-in for the meeting SDK's UI helper (us.zoom.androidlib).
package us.zoom.androidlib.utils;

import android.content.Context;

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
}
