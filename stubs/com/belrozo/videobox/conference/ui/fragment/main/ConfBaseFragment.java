// Stand-in for the meeting SDK's base of the conference fragments: runs their hooks at the fragment's lifecycle points.
package com.belrozo.videobox.conference.ui.fragment.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import us.zoom.core.lifecycle.ZmMutableLiveData;

public class ConfBaseFragment extends Fragment {
    protected final ConfLiveDataStore mAddOrRemoveConfLiveDataImpl = new ConfLiveDataStore();
    /** The fragment is the scene UI of its own screen. */
    protected final ConfBaseFragment baseSceneUi = this;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLiveData();
        registerUIs();
        onSceneReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRealResume();
        checkPipMode();
    }

    @Override
    public void onPause() {
        onRealPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        unRegisterUIs();
        mAddOrRemoveConfLiveDataImpl.removeObservers();
        super.onDestroyView();
    }

    protected void initLiveData() {
    }

    protected void registerUIs() {
    }

    protected void unRegisterUIs() {
    }

    protected void onSceneReady() {
    }

    protected void checkPipMode() {
    }

    public void onRealResume() {
    }

    protected void onRealPause() {
    }

    /** Whether the fragment may show the in-meeting camera preview. */
    protected boolean isPreviewAllowed() {
        return true;
    }

    protected String getTAG() {
        return "ConfBaseFragment";
    }

    /** Shows or hides the meeting toolbar. */
    protected void switchToolbar() {
        ZmMutableLiveData<Boolean> toolbar = ConfViewModelProvider.getInstance().getViewModel(requireActivity())
                .getLiveData(ZmConfLiveDataType.ON_TOOLBAR_VISIBILITY);
        toolbar.setValue(!Boolean.TRUE.equals(toolbar.getValue()));
    }
}
