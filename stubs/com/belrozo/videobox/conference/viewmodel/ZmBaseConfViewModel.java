// Stand-in for the meeting SDK's conference view model of an activity: the LiveData its events are posted to, and the models looked up by class name.
package com.belrozo.videobox.conference.viewmodel;

import androidx.lifecycle.ViewModel;

import com.belrozo.videobox.conference.state.ConfStateCenter;
import com.belrozo.videobox.conference.viewmodel.model.ConfShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareViewModel;

import java.util.HashMap;

import us.zoom.core.lifecycle.ZmMutableLiveData;

public class ZmBaseConfViewModel extends ViewModel {
    /** Lookup keys whose model is of another class. */
    private static final HashMap<String, Class<?>> MODEL_CLASSES = new HashMap<>();

    static {
        MODEL_CLASSES.put(ConfShareViewModel.class.getName(), PipShareViewModel.class);
    }

    private final HashMap<Object, ZmMutableLiveData<?>> liveData = new HashMap<>();
    private final HashMap<Integer, ZmMutableLiveData<?>> userCmdLiveData = new HashMap<>();
    private final HashMap<String, Object> models = new HashMap<>();

    public ZmBaseConfViewModel() {
        ConfStateCenter.getInstance().register(this);
    }

    @Override
    protected void onCleared() {
        ConfStateCenter.getInstance().unregister(this);
        super.onCleared();
    }

    /** One LiveData per event type constant (conference, UI command, join confirmation, native message). */
    @SuppressWarnings("unchecked")
    public <T> ZmMutableLiveData<T> getLiveData(Object type) {
        ZmMutableLiveData<?> data = liveData.get(type);
        if (data == null) {
            data = new ZmMutableLiveData<>();
            liveData.put(type, data);
        }
        return (ZmMutableLiveData<T>) data;
    }

    @SuppressWarnings("unchecked")
    public <T> ZmMutableLiveData<T> getUserCmdLiveData(int cmd) {
        ZmMutableLiveData<?> data = userCmdLiveData.get(cmd);
        if (data == null) {
            data = new ZmMutableLiveData<>();
            userCmdLiveData.put(cmd, data);
        }
        return (ZmMutableLiveData<T>) data;
    }

    public Object getModel(String className) {
        Object model = models.get(className);
        if (model == null) {
            try {
                Class<?> modelClass = MODEL_CLASSES.get(className);
                model = (modelClass != null ? modelClass : Class.forName(className)).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no model " + className, e);
            }
            models.put(className, model);
        }
        return model;
    }
}
