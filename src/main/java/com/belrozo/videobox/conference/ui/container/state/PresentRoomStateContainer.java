/*
 * Presenting-to-room screen that switches between a waiting view and a sharing view based on
 * PresentRoomModel state. initViews binds both views and their buttons, picks the starting view
 * from isSharing, applies insets, and registers observers for room UI changes and view-mode
 * changes. A click on the close or stop-share button asks PTAppDelegation to stop presenting. When
 * the view mode then becomes SILENT_VIEW, onShareFinished resets the model's view mode and shows
 * the waiting view again. refreshContent only sets the model's view mode to 1 once sharing has
 * started.
 */
package com.belrozo.videobox.conference.ui.container.state;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.ui.container.ConfStateContainer;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.PresentRoomModel;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.PresentRoomUIState;
import us.zoom.proguard.SafeInsets;
import us.zoom.videomeetings.R;

public class PresentRoomStateContainer extends ConfStateContainer implements View.OnClickListener {
    /**
     * Set in initViews and nulled in uninit; code that runs after uninit checks them for null.
     */
    private ViewGroup waitingContainer;
    private ViewGroup sharingContainer;
    private View closeButton;
    private View stopShareButton;

    /**
     * The model's view mode is reset even when the views are gone. Swapping visibility also needs
     * the ObserverRegistry flag and both containers.
     */
    private void onShareFinished() {
        ZMLog.d(getLogTag(), "finishShare");
        PresentRoomModel presentConfModel = getPresentModel();
        if (presentConfModel != null) {
            presentConfModel.setConfViewMode(0);
        }
        if (!this.ObserverRegistry || this.sharingContainer == null) {
            return;
        }
        if (this.waitingContainer != null) {
            this.waitingContainer.setVisibility(View.VISIBLE);
            this.sharingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when no activity is attached, or when there is no conference view model, which
     * is also reported. Otherwise it looks the model up by PresentRoomModel's class name.
     */
    @Nullable
    private PresentRoomModel getPresentModel() {
        ZMActivity activity = getConfActivity();
        if (activity == null) {
            return null;
        }

        ZmBaseConfViewModel confMainViewModel = ConfViewModelProvider.getInstance().getViewModel(activity);
        if (confMainViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("getPresentConfModel mConfMainViewModel is null");
            return null;
        }

        return (PresentRoomModel) confMainViewModel.getModel(PresentRoomModel.class.getName());
    }


    @Override
    public void uninit() {
        // A false ObserverRegistry flag means teardown is skipped and only a log line is written.
        if (!(this.ObserverRegistry)) {
            ZMLog.e(getLogTag(), "uninit again");
            return;
        }
        super.uninit();

        this.waitingContainer = null;
        this.sharingContainer = null;
        this.closeButton = null;
        this.stopShareButton = null;
    }

    /**
     * Only ever writes 1, and only when the room state reports sharing started. The reset to 0
     * happens in onShareFinished.
     */
    @Override
    public void refreshContent() {
        PresentRoomModel presentModel = getPresentModel();
        if (presentModel == null) {
            return;
        }

        PresentRoomUIState sharingRoomUIState = presentModel.getRoomUIState();
        if (sharingRoomUIState.isSharingStarted()) {
            presentModel.setConfViewMode(1);
        }
    }

    /**
     * Clicks on the two containers also arrive here, since they share this listener, but their ids
     * match neither button and nothing happens.
     */
    @Override
    public void onClick(View button) {
        int id = button.getId();
        if (id == R.id.btnClose || id == R.id.btnStopShare) {
            ZMLog.d(getLogTag(), "stop share");
            PTAppDelegation.getInstance().stopPresentToRoom(false);
        }
    }

    /**
     * Views are bound and listeners attached before the model is checked. With no model, the
     * method returns with both containers at their layout visibility and no insets or observers
     * applied.
     */
    @Override
    public void initViews(ViewGroup sceneContainer) {
        super.initViews(sceneContainer);

        waitingContainer = sceneContainer.findViewById(R.id.waitingView);
        closeButton = waitingContainer.findViewById(R.id.btnClose);
        waitingContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        sharingContainer = sceneContainer.findViewById(R.id.frSharingView);
        stopShareButton = sharingContainer.findViewById(R.id.btnStopShare);
        sharingContainer.setOnClickListener(this);
        stopShareButton.setOnClickListener(this);

        PresentRoomModel presentModel = getPresentModel();
        if (presentModel == null) {
            return;
        }

        // Exactly one of the two containers is visible after this step.
        if (presentModel.isSharing()) {
            sharingContainer.setVisibility(View.VISIBLE);
            waitingContainer.setVisibility(View.GONE);
        } else {
            sharingContainer.setVisibility(View.GONE);
            waitingContainer.setVisibility(View.VISIBLE);
        }
        // Runs after the buttons are bound so applyInsets finds closeButton.
        SafeInsets insets = this.getSafeInsets();
        if (insets != null) {
            this.applyInsets(insets);
        }


        HashMap<ZmConfLiveDataType, Observer> liveDataMap = new HashMap<>();
        liveDataMap.put(ZmConfLiveDataType.PRESENT_ROOM_UICHANGED, new Observer<PresentRoomUIState>() {
            @Override
            public void onChanged(@Nullable PresentRoomUIState sharingRoomUIState) {
                updateRoomState(sharingRoomUIState);
            }
        });
        // Only SILENT_VIEW ends the share on screen; other modes are ignored.
        liveDataMap.put(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED, new Observer<ZmConfViewMode>() {
            @Override
            public void onChanged(@Nullable ZmConfViewMode confViewMode) {
                if (confViewMode == ZmConfViewMode.SILENT_VIEW) {
                    onShareFinished();
                }
            }
        });

        observerHelper.addLiveDataObservers(this.getConfActivity(), this.getConfActivity(), liveDataMap);
    }

    @Override
    protected String getLogTag() {
        return "ZmPresentRoomStateContainer";
    }

    @Override
    public void applyInsets(@NonNull SafeInsets insets) {
        super.applyInsets(insets);
        // Skipped when ObserverRegistry is false or closeButton is not bound; otherwise the close
        // button takes all four insets as padding.
        if (!this.ObserverRegistry) return;
        if (this.closeButton == null) return;
        this.closeButton.setPadding(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
    }

    /**
     * The sharing view wins when both show flags are set, and if neither is set the visibility
     * stays as it is. Accessibility focus then goes to the waiting container when sharing stopped,
     * or to the sharing container when it started.
     */
    private void updateRoomState(@Nullable PresentRoomUIState roomUIState) {
        if (!this.ObserverRegistry) return;
        if (sharingContainer == null || waitingContainer == null) return;

        if (roomUIState.isShowSharingView()) {
            sharingContainer.setVisibility(View.VISIBLE);
            waitingContainer.setVisibility(View.GONE);
        } else if (roomUIState.isShowWaitingView()) {
            waitingContainer.setVisibility(View.VISIBLE);
            sharingContainer.setVisibility(View.GONE);
        }

        if (roomUIState.isSharingStopped()) {
            ZmAccessibilityUtils.sendAccessibilityFocusEvent(waitingContainer);
        } else if (roomUIState.isSharingStarted()) {
            ZmAccessibilityUtils.sendAccessibilityFocusEvent(sharingContainer);
        }
    }


}
