// Stand-in for the meeting SDK's base of the conference user models: the native user callbacks and the LiveData they publish on.
package com.belrozo.videobox.conference.viewmodel.model;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import java.util.List;

import us.zoom.core.lifecycle.ZmMutableLiveData;
import us.zoom.proguard.UserEvent;

public abstract class BaseConfUserModel {
    protected ZmBaseConfViewModel confViewModel;

    public BaseConfUserModel(ZmBaseConfViewModel confViewModel) {
        this.confViewModel = confViewModel;
    }

    protected abstract String getLogTag();

    /** The native sink calls these; a subclass that publishes the event returns true. Nothing is handled here. */
    public boolean onUserEvents(int instType, boolean isLargeGroup, int eventType, List<UserEvent> list) {
        return false;
    }

    public boolean onUsersStatusChanged(int instType, boolean isLargeGroup, int userCmd, List<Long> list) {
        return false;
    }

    public boolean onUserStatusChanged(int instType, int cmd, long userId, int userAction) {
        return false;
    }

    protected <T> ZmMutableLiveData<T> getLiveData(ZmConfLiveDataType type) {
        return confViewModel.getLiveData(type);
    }

    protected <T> ZmMutableLiveData<T> getUserCmdLiveData(int cmd) {
        return confViewModel.getUserCmdLiveData(cmd);
    }

    protected <T> ZmMutableLiveData<T> getConfCmdLiveData(int cmd) {
        return confViewModel.getConfCmdLiveData(cmd);
    }
}
