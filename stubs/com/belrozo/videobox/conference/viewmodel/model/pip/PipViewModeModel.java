// Stand-in for the meeting SDK's view-mode model: switches the conference screen's view mode and announces it on ON_CONF_VIEW_MODE_CHANGED.
package com.belrozo.videobox.conference.viewmodel.model.pip;

import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

public class PipViewModeModel {
    private final ZmBaseConfViewModel confViewModel;

    public PipViewModeModel(ZmBaseConfViewModel confViewModel) {
        this.confViewModel = confViewModel;
    }

    public void switchViewMode(ZmConfViewMode viewMode) {
        confViewModel.getLiveData(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED).setValue(viewMode);
    }
}
