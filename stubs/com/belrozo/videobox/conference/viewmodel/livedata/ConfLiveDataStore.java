// Stand-in for the meeting SDK's LiveData binder: registers a screen's observers on its activity's conference LiveData and removes them again.
package com.belrozo.videobox.conference.viewmodel.livedata;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import us.zoom.core.lifecycle.WrappedObserver;
import us.zoom.core.lifecycle.ZmMutableLiveData;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ConfLiveDataStore {
    private final ArrayList<ZmMutableLiveData> liveData = new ArrayList<>();
    private final ArrayList<WrappedObserver> observers = new ArrayList<>();

    public void observeConfLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void observeUICmdLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfUICmdType, Observer> map) {
        observe(activity, owner, map);
    }

    /** User commands, by command id. */
    public void addObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getViewModel(activity);
        for (int i = 0; i < commands.size(); i++) {
            add(viewModel.getUserCmdLiveData(commands.keyAt(i)), owner, commands.valueAt(i));
        }
    }

    protected void observe(FragmentActivity activity, LifecycleOwner owner, Map<?, Observer> map) {
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getViewModel(activity);
        for (Map.Entry<?, Observer> entry : map.entrySet()) {
            add(viewModel.getLiveData(entry.getKey()), owner, entry.getValue());
        }
    }

    private void add(ZmMutableLiveData data, LifecycleOwner owner, Observer observer) {
        liveData.add(data);
        observers.add(data.observeSafely(owner, observer));
    }

    public void removeObservers() {
        for (int i = 0; i < liveData.size(); i++) {
            liveData.get(i).removeSafely(observers.get(i));
        }
        liveData.clear();
        observers.clear();
    }

    public void unregister() {
        removeObservers();
    }
}
