// Stand-in for the meeting SDK's base of the conference screen containers and overlay panels: the views it is given, the insets and the observers registered on the activity's LiveData.
package com.belrozo.videobox.conference.ui.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.proguard.SafeInsets;

public class ConfStateContainer {
    /** True from initViews (or onAttach) until uninit (or onDetach). */
    protected boolean ObserverRegistry;
    protected View rootView;
    protected ViewGroup contentView;
    protected final ConfLiveDataStore observerHelper = new ConfLiveDataStore();
    protected final ConfLiveDataStore confLiveDataBinder = observerHelper;
    protected final ConfLiveDataStore shareLiveDataBinder = observerHelper;
    private SafeInsets safeInsets;

    public void initViews(ViewGroup parent) {
        rootView = parent;
        ObserverRegistry = true;
    }

    public void uninit() {
        observerHelper.removeObservers();
        ObserverRegistry = false;
    }

    public void refreshContent() {
    }

    public void applyInsets(SafeInsets insets) {
        safeInsets = insets;
    }

    public SafeInsets getSafeInsets() {
        return safeInsets;
    }

    public ZMActivity getConfActivity() {
        return activityOf(rootView);
    }

    public ZMActivity getActivity() {
        return activityOf(contentView != null ? contentView : rootView);
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected String getTag() {
        return getLogTag();
    }

    public void onAttach(ViewGroup root) {
        contentView = root;
        ObserverRegistry = true;
    }

    public void onDetach() {
        observerHelper.removeObservers();
        ObserverRegistry = false;
    }

    public void onDestroy() {
        onDetach();
        contentView = null;
    }

    private static ZMActivity activityOf(View view) {
        Context context = view == null ? null : view.getContext();
        return context instanceof ZMActivity ? (ZMActivity) context : null;
    }
}
