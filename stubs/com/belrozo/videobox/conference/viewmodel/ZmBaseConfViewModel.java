// Stand-in for the meeting SDK's conference view model of an activity: the LiveData its events are posted to, and the models looked up by class name.
package com.belrozo.videobox.conference.viewmodel;

import androidx.lifecycle.ViewModel;

import com.belrozo.videobox.conference.state.ConfStateCenter;
import com.belrozo.videobox.conference.viewmodel.model.AudioSelectionViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfAudioModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfAudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfPipStateModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfPipUserModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.UserConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.PipModel;
import com.belrozo.videobox.conference.viewmodel.model.PipViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipStateModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipViewModeModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;

import java.util.HashMap;

import us.zoom.core.lifecycle.ZmMutableLiveData;

public class ZmBaseConfViewModel extends ViewModel {
    /** Lookup keys whose model is of another class. */
    private static final HashMap<String, Class<?>> MODEL_CLASSES = new HashMap<>();

    static {
        MODEL_CLASSES.put(ConfShareViewModel.class.getName(), PipShareViewModel.class);
        MODEL_CLASSES.put(ConfPipUserModel.class.getName(), UserConfPipModel.class);
        MODEL_CLASSES.put(UserConfViewModel.class.getName(), UserConfPipModel.class);
        MODEL_CLASSES.put(ConfPipStateModel.class.getName(), PipStateModel.class);
        MODEL_CLASSES.put(PipViewModel.class.getName(), PipVideoViewModel.class);
        MODEL_CLASSES.put(ConfAudioModel.class.getName(), PipAudioViewModel.class);
        MODEL_CLASSES.put(ConfAudioViewModel.class.getName(), PipAudioViewModel.class);
        MODEL_CLASSES.put(AudioSelectionViewModel.class.getName(), PipAudioViewModel.class);
        MODEL_CLASSES.put(PipModel.class.getName(), PipViewModeModel.class);
    }

    private final HashMap<Object, ZmMutableLiveData<?>> liveData = new HashMap<>();
    private final HashMap<Integer, ZmMutableLiveData<?>> userCmdLiveData = new HashMap<>();
    private final HashMap<Integer, ZmMutableLiveData<?>> confCmdLiveData = new HashMap<>();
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

    /** Conference commands, by command id. */
    @SuppressWarnings("unchecked")
    public <T> ZmMutableLiveData<T> getConfCmdLiveData(int cmd) {
        ZmMutableLiveData<?> data = confCmdLiveData.get(cmd);
        if (data == null) {
            data = new ZmMutableLiveData<>();
            confCmdLiveData.put(cmd, data);
        }
        return (ZmMutableLiveData<T>) data;
    }

    /** The view model is its own LiveData manager under the names the proxies use. */
    public ZmBaseConfViewModel getLiveDataMgr() {
        return this;
    }

    public ZmBaseConfViewModel getLiveDataHolder() {
        return this;
    }

    public <T> ZmMutableLiveData<T> getUICmdLiveData(Object type) {
        return getLiveData(type);
    }

    public <T> ZmMutableLiveData<T> getLeaveLiveData(Object type) {
        return getLiveData(type);
    }

    /** The LiveData of a type if it exists, without creating it. */
    @SuppressWarnings("unchecked")
    public <T> ZmMutableLiveData<T> peekLiveData(Object type) {
        return (ZmMutableLiveData<T>) liveData.get(type);
    }

    public void removeLiveData(Object type) {
        liveData.remove(type);
    }

    public Object getModel(String className) {
        Object model = models.get(className);
        if (model == null) {
            try {
                Class<?> modelClass = MODEL_CLASSES.get(className);
                Class<?> type = modelClass != null ? modelClass : Class.forName(className);
                try {
                    // Models of the conference (user, state...) are built on this view model.
                    model = type.getDeclaredConstructor(ZmBaseConfViewModel.class).newInstance(this);
                } catch (NoSuchMethodException e) {
                    model = type.getDeclaredConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no model " + className, e);
            }
            models.put(className, model);
        }
        return model;
    }
}
