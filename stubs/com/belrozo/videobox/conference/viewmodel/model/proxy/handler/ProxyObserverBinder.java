// Stand-in for the meeting SDK's static observer binder of the render proxies (ObserverBinder extends it): each call binds through a ConfLiveDataStore to the owner's lifecycle.
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class ProxyObserverBinder {
    public static void addConfCmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> observers) {
        new ConfLiveDataStore().addConfCmdObservers(activity, owner, observers);
    }

    public static void addUserCmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> observers) {
        new ConfLiveDataStore().addUserCmdObservers(activity, owner, observers);
    }

    public static void addLiveDataObservers(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfLiveDataType, Observer> observers) {
        new ConfLiveDataStore().addConfLiveDataObservers(activity, owner, observers);
    }

    public static void addUICmdObservers(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfUICmdType, Observer> observers) {
        new ConfLiveDataStore().addConfUICmdObservers(activity, owner, observers);
    }
}
