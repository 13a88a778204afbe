// Stand-in for the meeting SDK's base of the conference UI proxies: holds the attached activity and the binders of its observers.
package com.belrozo.videobox.conference.ui.proxy;

import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;
import com.belrozo.videobox.conference.viewmodel.livedata.JoinConfirmLiveData;

import us.zoom.androidlib.app.ZMActivity;

public abstract class BaseDialogUIProxy {
    private ZMActivity activity;

    /** One binder under the names the proxies use; detach removes every observer bound through it. */
    protected final ConfLiveDataStore liveDataBinder = new ConfLiveDataStore();
    protected final ConfLiveDataStore confObserverBinder = liveDataBinder;
    protected final ConfLiveDataStore shareObserverBinder = liveDataBinder;
    protected final ConfLiveDataStore observerBinder = liveDataBinder;
    protected final ConfLiveDataStore confUICmdLiveData = liveDataBinder;
    protected final ConfLiveDataStore dialogLiveDataBinder = liveDataBinder;
    protected final JoinConfirmLiveData joinConfirmLiveData = new JoinConfirmLiveData();

    /** The conference activity attaches the proxy; both entries register its observers. */
    public void attach(ZMActivity activity) {
        onActivityAttached(activity);
    }

    public void onActivityAttached(ZMActivity activity) {
        this.activity = activity;
    }

    public void detach() {
        liveDataBinder.removeObservers();
        joinConfirmLiveData.removeObservers();
        activity = null;
    }

    public ZMActivity getActivity() {
        return activity;
    }

    /** Subclasses that register conference observers in a group of their own call it from attach. */
    protected void initConfObservers(ZMActivity activity) {
    }

    protected String getTag() {
        return getLogTag();
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }
}
