// Stand-in for the meeting SDK's base of the silent-mode screen helpers: the view it binds, its leave control and its observers.
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.conference.ui.container.leave.ZmLeaveContainer;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;

import us.zoom.androidlib.app.ZMActivity;

public abstract class ZmBaseConfStateContainer {
    protected final ZmLeaveContainer leaveContainer = new ZmLeaveContainer();
    protected final ConfLiveDataStore observerHelper = new ConfLiveDataStore();
    protected View rootView;
    protected boolean isInit;

    protected abstract String getLogTag();

    public void onInitView(ViewGroup parent) {
        rootView = parent;
        isInit = true;
    }

    public void onRelease() {
        observerHelper.removeAllObservers();
        leaveContainer.release();
        isInit = false;
    }

    public void onVisibilityChanged(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    public void updateUI() {
    }

    public void onWindowInsetsChanged(WindowInsetsInfo insets) {
    }

    public ZMActivity getActivity() {
        Context context = rootView == null ? null : rootView.getContext();
        return context instanceof ZMActivity ? (ZMActivity) context : null;
    }

    public int getVisibility() {
        return rootView == null ? View.GONE : rootView.getVisibility();
    }

    public int getContainerVisibility() {
        return getVisibility();
    }
}
