/*
 * Silent-mode screen that shows one of three panels at a time: no-host, waiting room, or on-hold.
 * initViews gives each helper its own sub-view, binds the tip and picture-in-picture status views,
 * runs refreshContent once, and then subscribes to four conference commands that each re-run
 * refreshContent. refreshContent picks the panel from the conference status and context, sets the
 * matching status text, and re-applies safe insets. applyInsets passes the insets only to the
 * panel that is visible. uninit releases all three helpers after the base teardown.
 */
package com.belrozo.videobox.conference.ui.container.state;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.module.PipStateManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.container.ConfStateContainer;
import com.belrozo.videobox.conference.ui.container.state.silent.NoHostSilentContainer;
import com.belrozo.videobox.conference.ui.container.state.silent.OnHoldSilentContainer;
import com.belrozo.videobox.conference.ui.container.state.silent.WaitingRoomStateContainer;
import com.belrozo.videobox.utils.TraceUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.SafeInsets;
import us.zoom.videomeetings.R;

public class SilentStateContainer extends ConfStateContainer {

    private View silentTipView;
    /**
     * The helpers are created with the container. Each gets its view in initViews and is released
     * in uninit.
     */
    private OnHoldSilentContainer onHoldHelper = new OnHoldSilentContainer();
    private NoHostSilentContainer noHostHelper = new NoHostSilentContainer();
    private WaitingRoomStateContainer waitingRoomHelper = new WaitingRoomStateContainer();
    private TextView pipStatusView;

    public SilentStateContainer() {
        super();
    }

    @Override
    public void initViews(ViewGroup parentView) {
        TraceUtils.trace(getLogTag() + "init");
        super.initViews(parentView);
        this.onHoldHelper.onInitView((ViewGroup) parentView.findViewById(R.id.onHoldView));
        this.noHostHelper.onInitView((ViewGroup) parentView.findViewById(R.id.vNoHostView));
        this.waitingRoomHelper.onInitView((ViewGroup) parentView.findViewById(R.id.vWaitingRoomView));
        this.silentTipView = parentView.findViewById(R.id.tipLayerForSilentMode);
        this.pipStatusView = parentView.findViewById(R.id.txtPipStatus);

        // Runs before the command observers exist, so the first panel reflects the state at init
        // time.
        refreshContent();
        // Keyed by numeric command id. Each observer only reports a null payload and otherwise
        // ignores it, then re-runs refreshContent.
        SparseArray<Observer> observers = new SparseArray<>();
        // CMD_CONF_READY
        observers.put(8, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_READY");
                    return;
                }
                ZMLog.e(getLogTag(), "CMD_CONF_READY updateUI");
                refreshContent();
            }
        });

        // CMD_CONF_NON_HOST_LOCKED_CHANGED
        observers.put(186, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean nonHostLocked) {
                if (nonHostLocked == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_NON_HOST_LOCKED_CHANGED");
                    return;
                }
                ZMLog.e(getLogTag(), "CMD_CONF_NON_HOST_LOCKED_CHANGED updateUI");

                refreshContent();
            }
        });

        // CMD_CONF_WAITING_ROOM_LOGO_DOWNLOAD_STATUS_CHANGED
        observers.put(152, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_WAITING_ROOM_LOGO_DOWNLOAD_STATUS_CHANGED");
                    return;
                }
                ZMLog.e(getLogTag(), "CMD_CONF_WAITING_ROOM_LOGO_DOWNLOAD_STATUS_CHANGED updateUI");

                refreshContent();
            }
        });

        // CMD_CONF_WAITING_ROOM_VIDEO_DOWNLOAD_STATUS_CHANGED
        observers.put(153, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_WAITING_ROOM_VIDEO_DOWNLOAD_STATUS_CHANGED");
                    return;
                }

                ZMLog.e(getLogTag(), "CMD_CONF_WAITING_ROOM_VIDEO_DOWNLOAD_STATUS_CHANGED updateUI");
                refreshContent();
            }
        });

        ZMActivity activity = this.getConfActivity();

        observerHelper.addCmdObservers(activity, activity, observers);
    }

    @Override
    protected String getLogTag() {
        return "ZmSilentStateContainer";
    }

    @Override
    public void uninit() {
        // When ObserverRegistry is false it only logs, and the helpers are not released a second
        // time.
        if (!(this.ObserverRegistry)) {
            ZMLog.e(getLogTag(), "uninit again");
            return;
        }

        super.uninit();

        this.onHoldHelper.onRelease();
        this.noHostHelper.onRelease();
        this.waitingRoomHelper.onRelease();
    }

    /**
     * PiP mode swaps the two status views. In PiP the tip layer becomes INVISIBLE but keeps its
     * space, and the status text shows; otherwise the tip shows and the status view is GONE. This
     * happens even when the conference context or status is missing, and in that case the panels
     * are left unchanged.
     */
    @Override
    public void refreshContent() {
        if (this.silentTipView != null) {
            this.silentTipView.setVisibility(PipStateManager.getInstance().isInPipMode() ? View.INVISIBLE : View.VISIBLE);
        }

        if (this.pipStatusView != null) {
            this.pipStatusView.setVisibility(PipStateManager.getInstance().isInPipMode() ? View.VISIBLE : View.GONE);
        }

        IDefaultConfContext context = ConfInstManager.getInstance().getConfContext();
        IDefaultConfStatus confStatus = ConfInstManager.getInstance().getConfStatus();
        if (context == null || confStatus == null) {
            return;
        }

        ZMLog.e(getLogTag(), "updateUI");

        // The branch order sets the priority: a non-host lock beats the waiting-room feature, and
        // on-hold is the fallback. For example, if isNonHostLocked is true and the waiting-room
        // feature is supported, only the no-host panel shows.
        if (confStatus.isNonHostLocked()) {
            // 隐藏waitingRoom 以及 onHold时的 ui
            this.waitingRoomHelper.onVisibilityChanged(View.GONE);
            this.onHoldHelper.onVisibilityChanged(View.GONE);
            this.noHostHelper.onVisibilityChanged(View.VISIBLE);
            // updateUI runs after the visibility change, on the panel just shown.
            this.noHostHelper.updateUI();
            if (this.pipStatusView != null) {
                this.pipStatusView.setText(R.string.zm_msg_host_lot_connection_159719);
            }
        } else if (context.supportPutUserinWaitingListUponEntryFeature()) { // 进入等候室中
            this.waitingRoomHelper.onVisibilityChanged(View.VISIBLE);
            this.onHoldHelper.onVisibilityChanged(View.GONE);
            this.noHostHelper.onVisibilityChanged(View.GONE);
            this.waitingRoomHelper.updateUI();
            if (this.pipStatusView != null) {
                this.pipStatusView.setText(R.string.zm_msg_waiting_meeting_nitification_277592);
            }
        } else {
            this.waitingRoomHelper.onVisibilityChanged(View.GONE);
            this.onHoldHelper.onVisibilityChanged(View.VISIBLE);
            this.noHostHelper.onVisibilityChanged(View.GONE);
            this.onHoldHelper.updateUI();
            if (this.pipStatusView != null) {
                this.pipStatusView.setText(R.string.zm_msg_you_are_in_silent_mode);
            }
        }
        // Re-applied after the switch because applyInsets only sends insets to whichever panel is
        // visible at that moment.
        SafeInsets insets = getSafeInsets();
        if (insets != null) {
            this.applyInsets(insets);
        }
    }

    /**
     * Hides all three panels but leaves the tip and status views alone. A later refreshContent
     * shows one panel again once context and status are available.
     */
    public void hideAllHelpers() {
        this.waitingRoomHelper.onVisibilityChanged(View.GONE);
        this.onHoldHelper.onVisibilityChanged(View.GONE);
        this.noHostHelper.onVisibilityChanged(View.GONE);
    }

    @Override
    public void applyInsets(@NonNull SafeInsets insets) {
        super.applyInsets(insets);
        // Helpers are checked in the order waiting room, no-host, on-hold. Only the first visible
        // one gets the insets, and none does when all are hidden or the flag is false.
        if (!this.ObserverRegistry) return;

        if (this.waitingRoomHelper.getContainerVisibility() == View.VISIBLE) {
            this.waitingRoomHelper.onWindowInsetsChanged(insets);
        } else if (this.noHostHelper.getContainerVisibility() == View.VISIBLE) {
            this.noHostHelper.onWindowInsetsChanged(insets);
        } else if (this.onHoldHelper.getContainerVisibility() == View.VISIBLE) {
            this.onHoldHelper.onWindowInsetsChanged(insets);
        }
    }
}
