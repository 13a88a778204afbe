// Stand-in for the meeting SDK's join-confirmation LiveData binder.
package com.belrozo.videobox.conference.viewmodel.livedata;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.HashMap;

public class JoinConfirmLiveData extends ConfLiveDataStore {
    @SuppressWarnings("rawtypes")
    public void observeJoinConfirmLiveData(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmJoinConfirmMLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    @SuppressWarnings("rawtypes")
    public void addJoinConfirmObservers(FragmentActivity activity, LifecycleOwner owner, HashMap<ZmJoinConfirmMLiveDataType, Observer> map) {
        observe(activity, owner, map);
    }

    /** This binder's commands are conference commands. */
    @Override
    @SuppressWarnings("rawtypes")
    public void addObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> commands) {
        addCmdObservers(activity, owner, commands);
    }
}
