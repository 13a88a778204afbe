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

    /** Conference commands, by command id. */
    public void addCmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getViewModel(activity);
        for (int i = 0; i < commands.size(); i++) {
            add(viewModel.getConfCmdLiveData(commands.keyAt(i)), owner, commands.valueAt(i));
        }
    }

    public void observeCmd(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addCmdObservers(activity, owner, commands);
    }

    public void addUserEventObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addObservers(activity, owner, commands);
    }

    public void addLiveDataObservers(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void addConfLiveDataObservers(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void addUICmdObservers(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfUICmdType, Observer> map) {
        observe(activity, owner, map);
    }

    public void addConfUICmdObservers(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfUICmdType, Observer> map) {
        observe(activity, owner, map);
    }

    public void observeConfUICmd(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfUICmdType, Observer> map) {
        observe(activity, owner, map);
    }

    public void observeShareLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmShareLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void addConfCmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addCmdObservers(activity, owner, commands);
    }

    public void addUserCmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addObservers(activity, owner, commands);
    }

    public void addShareLiveDataObservers(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmShareLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void observeLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void observeUICmds(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfUICmdType, Observer> map) {
        observe(activity, owner, map);
    }

    public void observeConfCmds(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addCmdObservers(activity, owner, commands);
    }

    public void observeUserCmds(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addObservers(activity, owner, commands);
    }

    public void addConfLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void addConfUICmdLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfUICmdType, Observer> map) {
        observe(activity, owner, map);
    }

    public void addConfCmdLiveData(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addCmdObservers(activity, owner, commands);
    }

    public void addUserCmdLiveData(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addObservers(activity, owner, commands);
    }

    public void observeLeaveLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<LeaveLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void addLeaveLiveDataObservers(FragmentActivity activity, LifecycleOwner owner, HashMap<LeaveLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void bindConfLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void bindConfUICmds(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfUICmdType, Observer> map) {
        observe(activity, owner, map);
    }

    public void bindDialogLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmConfDialogLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void bindSceneLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmSceneLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    public void bindConfCmds(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addCmdObservers(activity, owner, commands);
    }

    public void bindUserCmds(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addObservers(activity, owner, commands);
    }

    /** An observer the caller registered itself (observeForeverSafely); removed with the others. */
    public void addObserver(ZmMutableLiveData data, WrappedObserver observer) {
        liveData.add(data);
        observers.add(observer);
    }

    public void addLiveDataObserver(ZmMutableLiveData data, WrappedObserver observer) {
        addObserver(data, observer);
    }

    public void removeObserver(ZmMutableLiveData data, WrappedObserver observer) {
        data.removeSafely(observer);
        for (int i = liveData.size() - 1; i >= 0; i--) {
            if (liveData.get(i) == data && observers.get(i) == observer) {
                liveData.remove(i);
                observers.remove(i);
            }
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

    public void removeAllObservers() {
        removeObservers();
    }

    public void unregister() {
        removeObservers();
    }
}
