// Stand-in for the meeting SDK's tip fragment (us.zoom.androidlib): a fragment whose view is the tip.
package us.zoom.androidlib.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashSet;

import us.zoom.androidlib.widget.ZMTip;

public abstract class ZMTipFragment extends Fragment {
    /** The tags of the tips on screen in the process. */
    private static final HashSet<String> shownTips = new HashSet<>();

    public static boolean isTipShown(String tag) {
        return shownTips.contains(tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shownTips.add(getTag());
    }

    @Override
    public void onDestroy() {
        shownTips.remove(getTag());
        super.onDestroy();
    }

    public abstract ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateTip(requireContext(), inflater, savedInstanceState);
    }

    public void dismiss() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
