/*
 * Connects several conference status streams to pip view models and action helpers while attached.
 * These cover avatar permission, ask-to-leave, audio selection, leave with error, backstage join
 * or leave, a user command and conference failure. attach first needs the shared conference view
 * model; without it, the failure is reported and nothing is registered. Two observers are attached
 * straight to live data taken from its holder, and the rest go through binder helpers keyed by
 * live data type or command number. Delayed audio-selection work is posted on the proxy's handler,
 * which detach clears.
 */
package com.belrozo.videobox.conference.ui.proxy.pip;

import android.os.Handler;
import android.util.SparseArray;

import androidx.lifecycle.Observer;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.conference.model.data.BackstageJoinLeaveInfo;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfModuleManager;
import com.belrozo.videobox.conference.ui.proxy.BaseDialogUIProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfAudioModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfPipStateModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfPipUserModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipSelectionModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipStateModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;
import com.belrozo.videobox.utils.meeting.MeetingIntentHelper;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.core.lifecycle.ZmMutableLiveData;
import us.zoom.proguard.AskToLeaveAction;
import us.zoom.proguard.AskToLeaveInfo;
import us.zoom.proguard.ConfActivityHost;
import us.zoom.proguard.LeaveWithErrorInfo;
import us.zoom.proguard.PipActionHelper;
import us.zoom.proguard.UserEventInfo;

public class StatusPipUiProxy extends BaseDialogUIProxy {
    /**
     * Created on the creating thread's looper; only the audio selection delay posts to it.
     */
    Handler handler = new Handler();
    @Override
    public void attach(ZMActivity activity) {
        super.attach(activity);
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (viewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("attach");
            return;
        }
        {
            // These two are attached directly to the live data with observeForeverSafely, unlike the
            // helper-based registrations below. The returned registration is handed to the binder
            // together with its live data.
            ZmMutableLiveData avatarPermissionLiveData = viewModel.getLiveDataHolder().getConfCmdLiveData(144);
            if (avatarPermissionLiveData != null) {
                confObserverBinder.addLiveDataObserver(avatarPermissionLiveData, avatarPermissionLiveData.observeForeverSafely(avatarPermissionObserver));
            } else {
                ZmExceptionDumpUtils.throwNullPointException("attach");
            }
        }

        {
            // Same pattern as the block above. Each block reports missing live data but does not
            // stop the remaining observers from registering.
            ZmMutableLiveData askToLeaveLiveData = viewModel.getLiveDataHolder().getLeaveLiveData(LeaveLiveDataType.PT_ASK_TO_LEAVE);
            if (askToLeaveLiveData != null) {
                confObserverBinder.addLiveDataObserver(askToLeaveLiveData, askToLeaveLiveData.observeForeverSafely(askToLeaveObserver));
            } else {
                ZmExceptionDumpUtils.throwNullPointException("attach");
            }
        }

        observeAudioSelection(activity);
        observeLeaveWithError(activity);
        observeBeginJoinLeave(activity);
        observeUserNameChanged(activity);
        observeConfFail(activity);
    }

    @Override
    public void detach() {
        // Drops any pending 500 ms audio selection post so it cannot fire after detach.
        handler.removeCallbacksAndMessages(null);
        super.detach();
    }

    protected void observeLeaveWithError(ZMActivity activity) {
        HashMap<LeaveLiveDataType, Observer> liveDataList = new HashMap<>();

        liveDataList.put(LeaveLiveDataType.LEAVE_WITH_ERROR_CODE, new Observer<LeaveWithErrorInfo>() {
            @Override
            public void onChanged(LeaveWithErrorInfo leaveInfo) {
                if (leaveInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("LEAVE_WITH_ERROR_CODE");
                    return;
                }
                ZMActivity activity = getActivity();
                // Here a wrong activity type throws a ClassCastException instead of being skipped;
                // a null activity also fails the instanceof check and throws.
                if (!(activity instanceof ConfActivityHost)) {
                    throw new ClassCastException("LEAVE_WITH_ERROR_CODE");
                }

                PipActionHelper.handleLeaveWithErrorCode((ConfActivityHost) activity, leaveInfo.getErrorCode(), leaveInfo.getErrorMessage());
            }
        });

        confObserverBinder.addLeaveLiveDataObservers(activity, activity, liveDataList);
    }

    protected void observeUserNameChanged(ZMActivity activity) {
        SparseArray<Observer> cmdList = new SparseArray();
        // Forwarded to onCoHostStatusChanged of the pip user model, looked up under the
        // ConfPipUserModel name; a null value is reported instead.
        cmdList.put(46, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo info) {
                if (info == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAME_CHANGED");
                } else {
                    UserConfPipModel userUiModel = (UserConfPipModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                            ConfPipUserModel.class.getName());
                    if (userUiModel != null) {
                        userUiModel.onCoHostStatusChanged(info);
                    }
                }
            }
        });
        confObserverBinder.addUserCmdObservers(activity, activity, cmdList);
    }

    /**
     * Field initialisers run at construction, before attach is called, so both observers exist
     * when attach registers them.
     */
    private Observer<AskToLeaveInfo> askToLeaveObserver = new Observer<AskToLeaveInfo>() {
        @Override
        public void onChanged(AskToLeaveInfo info) {
            // Logged before the null check, so every delivery is traced.
            ZMLog.i(getTag(), "ZmPTAskToLeaveInfo");
            if (info == null) {
                ZmExceptionDumpUtils.throwNullPointException("ZmPTAskToLeaveInfo");
            } else {
                onAskToLeaveInfo(info);
            }
        }
    };

    private Observer<Boolean> avatarPermissionObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean enabled) {
            if (enabled == null) {
                ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_AVATAR_PERMISSION_CHANGED");
            } else {
                sinkAvatarPermissionChanged(enabled);
            }
        }
    };

    private void onAskToLeaveInfo(AskToLeaveInfo info) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Three independent steps run in this order: perform the action, finish the host activity
        // if asked, then start a meeting if an intent wrapper is present. Any combination can
        // apply.
        AskToLeaveAction askToLeaveAction = info.getAction();
        if (askToLeaveAction != null) {
            askToLeaveAction.perform(activity);
        }

        // The finish flag only takes effect on a ConfActivityHost; on other activities it is
        // ignored.
        if (info.isFinishActivity() && activity instanceof ConfActivityHost) {
            ((ConfActivityHost)activity).finish(true);
        }

        ZMConfIntentWrapper confIntentWrapper = info.getConfIntentWrapper();
        if (confIntentWrapper != null) {
            // Uses the same activity reference even when it was finished just above.
            MeetingIntentHelper.startMeeting(activity, confIntentWrapper);
        }
    }

    private void observeAudioSelection(ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> liveDataList = new HashMap<>();
        liveDataList.put(ZmConfLiveDataType.SHOW_AUDIO_SELECTION_DLG, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean unused) {
                if (unused == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUTO_SHOW_AUDIO_SELECTION_DLG");
                    return;
                }

                // Each non-null value posts its own runnable. Two values 100 ms apart lead to two
                // calls, at 500 ms and 600 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up when the runnable runs, under the ConfAudioModel name and cast
                        // to PipSelectionModel.
                        PipSelectionModel audioModel = (PipSelectionModel)ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfAudioModel.class.getName());
                        if (audioModel != null) {
                            audioModel.autoShowAudioSelectionDialog();
                        }
                    }
                }, 500);
            }
        });

        confObserverBinder.addConfLiveDataObservers(activity, activity, liveDataList);
    }

    protected void observeConfFail(ZMActivity activity) {
        SparseArray<Observer> cmdList = new SparseArray();
        cmdList.put(2, new Observer<Long>() {
            @Override
            public void onChanged(Long errorCode) {
                if (errorCode == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_FAIL");
                } else {
                    PipStateModel stateModel = (PipStateModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                            ConfPipStateModel.class.getName());
                    if (stateModel == null) {
                        ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_FAIL");
                    } else {
                        // Only non-null codes reach this unboxing, because the null case was
                        // reported above.
                        stateModel.onConfFail(errorCode.longValue());
                    }
                }
            }
        });

        confObserverBinder.addConfCmdObservers(activity, activity, cmdList);
    }

    protected void observeBeginJoinLeave(ZMActivity activity) {
        HashMap<ZmConfUICmdType, Observer> liveDataList = new HashMap<>();

        liveDataList.put(ZmConfUICmdType.ON_BEGIN_JOIN_LEAVE_BACKSTAGE, new Observer<BackstageJoinLeaveInfo>() {
            @Override
            public void onChanged(BackstageJoinLeaveInfo info) {

                // The payload is ignored, even when null; every delivery updates the backstage
                // with both flags false.
                ConfModuleManager.getInstance().updateBackstage(false, false);
            }
        });

        confObserverBinder.addConfUICmdObservers(activity, activity, liveDataList);
    }


    /**
     * The enabled value is not passed on, because onAvatarPermissionChanged takes no argument. A
     * missing activity ends the call silently, while a missing scene model is reported.
     */
    protected void sinkAvatarPermissionChanged(boolean enabled) {
        ZMLog.i(getTag(), "sinkAvatarPermissionChanged");
        ZMActivity activity = getActivity();
        if (activity ==null) {
            return;
        }
        ConfSceneModel viewModel = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(activity, ConfSceneModel.class.getName());
        if (viewModel != null) {
            viewModel.onAvatarPermissionChanged();
        } else {
            ZmExceptionDumpUtils.throwNullPointException("sinkAvatarPermissionChanged");
        }
    }

    @Override
    protected String getTag() {
        return "ZmConfStatusPipUIProxy";
    }
}
