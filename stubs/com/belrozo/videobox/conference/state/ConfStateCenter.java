// Stand-in for the meeting SDK's conference state center: hands native messages and UI commands to the conference view models' LiveData.
package com.belrozo.videobox.conference.state;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

import java.util.ArrayList;

import us.zoom.proguard.NativeMsgEvent;
import us.zoom.proguard.UICmdEvent;

public class ConfStateCenter {
    private static final ConfStateCenter instance = new ConfStateCenter();

    private final ArrayList<ZmBaseConfViewModel> viewModels = new ArrayList<>();

    public static ConfStateCenter getInstance() {
        return instance;
    }

    public void register(ZmBaseConfViewModel viewModel) {
        viewModels.add(viewModel);
    }

    public void unregister(ZmBaseConfViewModel viewModel) {
        viewModels.remove(viewModel);
    }

    public void sendNativeMsg(NativeMsgEvent event) {
        post(event.getKey().getType(), event.getPayload());
    }

    public ConfStateCenter getUICmdCenter() {
        return this;
    }

    public void sendUICmd(UICmdEvent event) {
        post(event.getKey().getType(), event.getPayload());
    }

    private void post(Object type, Object payload) {
        for (ZmBaseConfViewModel viewModel : new ArrayList<>(viewModels)) {
            viewModel.getLiveData(type).setValue(payload);
        }
    }
}
