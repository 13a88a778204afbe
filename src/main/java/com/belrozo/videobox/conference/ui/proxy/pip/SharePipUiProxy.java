/*
 * Forwards share active-user changes to the share view model while the proxy is attached. attach
 * registers one observer through the inherited share binder. A null value or a missing view model
 * is reported to the exception dump utility instead of being forwarded.
 */
package com.belrozo.videobox.conference.ui.proxy.pip;

import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.ui.proxy.BaseDialogUIProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareViewModel;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class SharePipUiProxy extends BaseDialogUIProxy {

    @Override
    public void attach(ZMActivity activity) {
        super.attach(activity);
        observeShareLiveData(activity);
    }

    private void observeShareLiveData(ZMActivity activity) {
        HashMap<ZmShareLiveDataType, Observer> liveDataList = new HashMap<>();

        // The Boolean itself is never read; only whether it is null matters.
        liveDataList.put(ZmShareLiveDataType.ON_SHARE_ACTIVE_USER, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean unused) {
                if (unused == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_SHARE_ACTIVE_USER");
                } else {
                    // Looked up on each event under the ConfShareViewModel name and cast to
                    // PipShareViewModel.
                    PipShareViewModel shareModel = (PipShareViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                            ConfShareViewModel.class.getName());
                    if (shareModel != null) {
                        shareModel.onShareActiveUserChanged();
                    } else {
                        ZmExceptionDumpUtils.throwNullPointException("ON_SHARE_ACTIVE_USER");
                    }
                }
            }
        });

        shareObserverBinder.addShareLiveDataObservers(activity, activity, liveDataList);

    }

    @Override
    protected String getTag() {
        return "ZmConfSharePipUIProxy";
    }
}
