/*
 * Starts and stops the R.raw.zm_dudu sound and reacts to call and leave-screen events for the
 * attached activity. attach reads three live-data entries from the conference view model: view
 * mode, stop-sound and call time-out. It registers a forever-observer on each through
 * liveDataBinder, then calls initConfObservers to add the leave-screen observers. A
 * CALL_CONNECTING_VIEW mode starts one DuduVoicePlayer. The stop-sound signal stops it and then
 * unregisters that observer and drops its live data. A call time-out opens a new screen for the
 * given number and finishes the conference activity.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.intent.ConfIntentType;
import com.belrozo.videobox.conference.model.intent.StringIntentParam;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfModuleMgr;
import com.belrozo.videobox.conference.ui.container.leave.LeaveContainerMgr;
import com.belrozo.videobox.conference.ui.container.leave.ZmLeaveContainer;
import com.belrozo.videobox.conference.ui.proxy.pip.StatePipUiProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.view.DuduVoicePlayer;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.core.lifecycle.WrappedObserver;
import us.zoom.core.lifecycle.ZmMutableLiveData;
import us.zoom.proguard.ConfActivityUtils;
import us.zoom.proguard.ConfIntentStarter;
import us.zoom.proguard.IConfActivity;
import us.zoom.proguard.LeaveMeetingInfo;
import us.zoom.proguard.LeaveMsgInfo;
import us.zoom.videomeetings.R;

/**
 * 会议状态 界面代理
 */
public class ConfStateUIProxy extends StatePipUiProxy {

    /**
     * Handle returned by observeForeverSafely for the stop-sound observer. It is kept so that
     * observer can take itself out of liveDataBinder. It stays null if attach found no
     * STOP_PLAY_DUDU_VOICE live data.
     */
    private WrappedObserver<Boolean> stopPlayDuduHandle;

    /**
     * Handles the CALL_TIME_OUT UI command. The string value is passed unchanged as the
     * StringIntentParam of the new intent.
     */
    private Observer<String> callTimeOutObserver = new Observer<String>() {
        @Override
        public void onChanged(String phoneNumber) {
            ZMActivity activity = getActivity();
            if (activity instanceof IConfActivity) {
                // The time-out screen is launched with FLAG_ACTIVITY_NEW_TASK before the
                // conference activity is finished.
                new ConfIntentStarter(Intent.FLAG_ACTIVITY_NEW_TASK, ConfIntentType.CALL_TIME_OUT
                        , new StringIntentParam(phoneNumber)).start(activity);
                ConfActivityUtils.finishActivity((IConfActivity) activity);
            } else {
                // Any activity that does not implement IConfActivity, including a null one, ends
                // in a ClassCastException instead of being skipped.
                throw new ClassCastException("activity=" + activity);
            }
        }
    };

    /**
     * Only CALL_CONNECTING_VIEW is acted on. Changing to any other mode does not stop a sound that
     * is already playing; only stopPlayDuduObserver does that.
     */
    private Observer<ZmConfViewMode> viewModeObserver = new Observer<ZmConfViewMode>() {

        @Override
        public void onChanged(ZmConfViewMode zmConfViewMode) {
            if (zmConfViewMode == ZmConfViewMode.CALL_CONNECTING_VIEW) {
                showDuduVoice();
            }
        }
    };

    /**
     * Acts as a one-shot. After stopping the sound it removes its own observer and the
     * STOP_PLAY_DUDU_VOICE live data, so nothing remains registered for that signal.
     */
    private Observer<Boolean> stopPlayDuduObserver = new Observer<Boolean>() {

        @Override
        public void onChanged(Boolean aBoolean) {
            stopDuduVoice();
            ZmBaseConfViewModel confViewModel = com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider.getInstance().getConfViewModel(getActivity());
            // The return keeps the cleanup from running with a null view model if the dump call
            // does not throw. The sound has already been stopped by then.
            if (confViewModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("mStopPlayDuObserver");
                return;
            }
            ZmMutableLiveData liveData = confViewModel.getLiveDataMgr().peekLiveData(ZmConfLiveDataType.STOP_PLAY_DUDU_VOICE);
            if (liveData != null) {
                // If attach never stored a handle, only the live data is removed.
                if (stopPlayDuduHandle != null) {
                    liveDataBinder.removeObserver(liveData, stopPlayDuduHandle);
                }
                confViewModel.getLiveDataMgr().removeLiveData(ZmConfLiveDataType.STOP_PLAY_DUDU_VOICE);
            }
        }
    };

    private DuduVoicePlayer duduView;

    /**
     * The null check means repeated connecting-view events neither restart nor stack players.
     * setCallState(0) runs only when a new player is created.
     */
    private void showDuduVoice() {
        if (duduView == null) {
            duduView = new DuduVoicePlayer(R.raw.zm_dudu, org.webrtc.voiceengine.a_2.a());
            duduView.play();
            ConfModuleMgr.getInstance().setCallState(0);
        }
    }

    /**
     * Clearing the field lets a later CALL_CONNECTING_VIEW create a fresh player. Calling this
     * with no player does nothing.
     */
    private void stopDuduVoice() {
        if (duduView != null) {
            duduView.stop();
            duduView = null;
        }
    }

    @Override
    public void attach(ZMActivity activity) {
        super.attach(activity);
        ZmBaseConfViewModel confViewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (confViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("attach");
            return;
        }
        // A missing entry is reported but does not stop the remaining observers from being
        // registered.
        ZmMutableLiveData confViewModeLD = confViewModel.getLiveDataMgr().getLiveData(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED);
        if (confViewModeLD != null) {
            liveDataBinder.addObserver(confViewModeLD, confViewModeLD.observeForeverSafely(viewModeObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("attach");
        }

        ZmMutableLiveData stopPlayDuObserverLD = confViewModel.getLiveDataMgr().getLiveData(ZmConfLiveDataType.STOP_PLAY_DUDU_VOICE);
        if (stopPlayDuObserverLD != null) {
            // The handle is stored before it is handed to the binder, because stopPlayDuduObserver
            // needs that same handle to remove itself.
            stopPlayDuduHandle = stopPlayDuObserverLD.observeForeverSafely(stopPlayDuduObserver);
            liveDataBinder.addObserver(stopPlayDuObserverLD, stopPlayDuduHandle);
        } else {
            ZmExceptionDumpUtils.throwNullPointException("attach");
        }

        ZmMutableLiveData callTimeOutObserverLD = confViewModel.getLiveDataMgr().getUICmdLiveData(ZmConfUICmdType.CALL_TIME_OUT);
        if (callTimeOutObserverLD != null) {
            liveDataBinder.addObserver(callTimeOutObserverLD, callTimeOutObserverLD.observeForeverSafely(callTimeOutObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("attach");
        }

        // Runs after the three forever-observers, so the leave-screen observers are added last. It
        // also runs when one of those live-data entries was missing, but not when the view model
        // itself was null.
        initConfObservers(activity);
    }

    @Override
    protected void initConfObservers(ZMActivity activity) {
        super.initConfObservers(activity);

        // Maps each leave live-data type to the observer the binder attaches for it.
        HashMap<LeaveLiveDataType, Observer> observeLiveData = new HashMap<LeaveLiveDataType, Observer>() {
            {
                // 隐藏cancel按钮
                put(LeaveLiveDataType.LEAVE_TIP_HIDE_CANCEL_BUTTON, new Observer<LeaveMsgInfo>()  {

                    @Override
                    public void onChanged(LeaveMsgInfo leaveMsgInfo) {
                        // A null message is reported and ignored before anything is logged or
                        // shown.
                        if (leaveMsgInfo == null) {
                            ZmExceptionDumpUtils.throwNullPointException("LEAVE_TIP_HIDE_CANCEL_BUTTON");
                            return;
                        }
                        ZMLog.d(getTag(), "LEAVE_TIP_HIDE_CANCEL_BUTTON leaveMsgInfo=" + leaveMsgInfo.toString());
                        ZmLeaveContainer leaveContainer = LeaveContainerMgr.getInstance().getContainer();
                        if (leaveContainer != null) {
                            leaveContainer.hideCancelButton(leaveMsgInfo);
                        } else {
                            ZmExceptionDumpUtils.throwNullPointException("LEAVE_TIP_HIDE_CANCEL_BUTTON");
                        }
                    }
                });

                // 隐藏退会界面
                put(LeaveLiveDataType.LEAVE_HIDE_LEAVE_MEETING, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // The Boolean value is never read, so any emission, including null, hides
                        // the leave screen.
                        ZmLeaveContainer leaveContainer = LeaveContainerMgr.getInstance().getContainer();
                        if (leaveContainer != null) {
                            leaveContainer.hideLeaveMeeting();
                        } else {
                            ZmExceptionDumpUtils.throwNullPointException("LEAVE_HIDE_LEAVE_MEETING");
                        }
                    }
                });

                // 显示退会界面
                put(LeaveLiveDataType.SHOW_LEAVE_MEETING_UI, new Observer<LeaveMeetingInfo>() {
                    @Override
                    public void onChanged(LeaveMeetingInfo data) {
                        if (data == null) {
                            ZmExceptionDumpUtils.throwNullPointException("SHOW_LEAVE_MEETING_UI");
                            return;
                        }

                        // Showing and hiding both go through the single container held by
                        // LeaveContainerMgr. If there is no container, the event is reported and
                        // dropped.
                        ZmLeaveContainer leaveContainer = LeaveContainerMgr.getInstance().getContainer();
                        if (leaveContainer != null) {
                            leaveContainer.showLeaveMeeting(data);
                        } else {
                            ZmExceptionDumpUtils.throwNullPointException("SHOW_LEAVE_MEETING_UI");
                        }
                    }
                });

            }
        };
        // The activity is passed for both of the binder's first two arguments.
        liveDataBinder.observeLeaveLiveData(activity, activity, observeLiveData);
    }

    @Override
    protected String getTag() {
        return "ZmConfStateUIProxy";
    }
}
