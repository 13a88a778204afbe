/*
 * Turns conference, user and leave events into UI actions for the attached activity: toasts,
 * alerts, tip dialogs, stopping a share and leaving the conference. Each observer-building hook
 * calls its super version first. It then fills a map from event key to Observer and passes it to
 * liveDataBinder together with the activity. attach also adds a forever-observer for the
 * meeting-suspended command before calling initConfObservers. Most observers fetch a view model
 * from ConfViewModelProvider by class name on every event. They report and drop the event when the
 * value is null; a missing view model is sometimes reported and sometimes skipped without a
 * report.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.MeetingEndMessageActivity;
import com.belrozo.videobox.common.CommonConstants;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionMgr;
import com.belrozo.videobox.conference.helper.ConfPipHelper;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.proxy.pip.StatusPipUiProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfAudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfDialogViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfUserViewModel;
import com.belrozo.videobox.conference.viewmodel.model.PipViewModel;
import com.belrozo.videobox.conference.viewmodel.model.UserConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;
import com.belrozo.videobox.share.ShareSessionHolder;
import com.belrozo.videobox.utils.meeting.InfoBarrierUtils;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;
import com.belrozo.videobox.view.TipDialogs;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmIntentUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.core.lifecycle.ZmMutableLiveData;
import us.zoom.proguard.ConfActivityUtils;
import us.zoom.proguard.IConfActivity;
import us.zoom.proguard.UserEventInfo;
import us.zoom.videomeetings.R;

/**
 * 会议状态相关
 */
public class ConfStatusUIProxy extends StatusPipUiProxy {


    /**
     * The toast appears only when isAvatarVisible is false. With no activity this returns early, so
     * super is not called either.
     */
    @Override
    protected void sinkAvatarPermissionChanged(boolean isAvatarVisible) {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        if (!isAvatarVisible) {
            ZMToast.show(context, context.getString(R.string.zm_lbl_hide_profile_picture_success_toast_200528),
                    1);
        }

        super.sinkAvatarPermissionChanged(isAvatarVisible);
    }

    @Override
    protected void initConfObservers(ZMActivity activity) {
        super.initConfObservers(activity);
        // The keys are integer conference command ids handed to observeConfCmds. Putting a second
        // observer under the same key would replace the first.
        SparseArray<Observer> observeEvent = new SparseArray<>();
        // Only null is rejected, so a false value still leads to the recording check. The alert is
        // shown only when the default instance's RecordMgr reports that recording is in progress.
        observeEvent.put(89, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_RECORD_STATUS");
                    return;
                }
                // Reads the default conference instance. Key 114 below uses the current instance
                // instead.
                RecordMgr recordMgr = com.belrozo.videobox.conference.module.confinst.ConfInstManager.getInstance().getDefaultConfInst().getRecordMgr();
                if (recordMgr == null) {
                    return;
                }
                if (!recordMgr.theMeetingisBeingRecording()) {
                    return;
                }
                // The view model is fetched under the ConfDialogViewModel class name. If it is
                // missing, the reminder is dropped without a report.
                ConfDialogViewModel uiStatusVM = (ConfDialogViewModel) ConfViewModelProvider.getInstance().getViewModel(activity, ConfDialogViewModel.class.getName());
                if (uiStatusVM != null) {
                    uiStatusVM.showAlert(R.string.zm_alert_remind_recording_title_webinar_68355, CommonConstants.RECORDING_REMINDER);
                }
            }
        });
        // The Long value is passed unchanged to showPayReminder. A missing user view model is
        // reported, unlike in several observers below.
        observeEvent.put(82, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                if (aLong == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_PAYREMINDER");
                    return;
                }
                ConfUserViewModel userVM = (ConfUserViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ConfUserViewModel.class.getName());
                if (userVM == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_PAYREMINDER");
                    return;
                }
                userVM.showPayReminder(aLong);
            }
        });

        observeEvent.put(114, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_ROSTER_ATTRIBUTE_CHANGED_FORALL");
                    return;
                }
                // The emoji reaction event is sent first, built from the current instance type and
                // -1L. It is sent even when no user view model is found afterwards.
                ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().dispatchEmojiReactionEvent(new UserEventInfo(ConfInstManager.getInstance().getCurrentConfInst().getConfinstType(), -1L));
                ConfUserViewModel userVM = (ConfUserViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfUserViewModel.class.getName());
                if (userVM != null) {
                    userVM.refreshUserStatus();
                }
            }
        });

        // barrier changed
        observeEvent.put(181, new Observer<Long>() {
            // Any non-null value is unboxed to a long barrier id. All the handling lives in
            // updateBarrierChange.
            @Override
            public void onChanged(Long aLong) {
                if (aLong == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_INFO_BARRIER_CHANGED");
                    return;
                }
                updateBarrierChange(aLong);
            }
        });

        // All four conference command observers are bound in this one call, after the base class
        // has registered its own.
        liveDataBinder.observeConfCmds(activity, activity, observeEvent);
    }

    @Override
    protected void observeBeginJoinLeave(ZMActivity activity) {
        super.observeBeginJoinLeave(activity);
        // A single entry. Its observer delegates to openUrl, which both opens the URL and leaves
        // the conference activity.
        HashMap<ZmConfUICmdType, Observer> observeLiveData = new HashMap<ZmConfUICmdType, Observer>() {
            {
                // 跳转到外部url
                put(ZmConfUICmdType.JUMP_TO_EXTERNAL_URL, new Observer<String>() {
                    @Override
                    public void onChanged(String url) {
                        // The URL is not checked here. openUrl skips an empty or null one but
                        // still leaves the conference activity.
                        openUrl(url);
                    }
                });

            }
        };
        liveDataBinder.observeUICmds(activity, activity, observeLiveData);
    }

    @Override
    protected void observeLeaveWithError(ZMActivity activity) {
        super.observeLeaveWithError(activity);
        HashMap<LeaveLiveDataType, Observer> observeLiveData = new HashMap<LeaveLiveDataType, Observer>() {
            {
                // token expired

                put(LeaveLiveDataType.CONF_CANNOT_START_TOKENEXPIRE, new Observer<Boolean>() {
                    // The token-expired message is shown before the leave. The leave happens only
                    // when the activity implements IConfActivity; the message is shown in either
                    // case.
                    @Override
                    public void onChanged(Boolean show) {
                        ZMActivity zmActivity = getActivity();
                        if (show == null || zmActivity == null) {
                            ZmExceptionDumpUtils.throwNullPointException("CONF_CANNOT_START_TOKENEXPIRE");
                            return;
                        }
                        MeetingEndMessageActivity.showTokenExpired(zmActivity);
                        if (zmActivity instanceof IConfActivity) {
                            ConfActivityUtils.leaveActivity((IConfActivity) zmActivity);
                        }
                    }
                });
            }
        };
        liveDataBinder.observeLeaveLiveData(activity, activity, observeLiveData);
    }

    @Override
    protected void observeUserNameChanged(ZMActivity activity) {
        super.observeUserNameChanged(activity);

        // The keys are integer user command ids, bound together through observeUserCmds at the end
        // of this method.
        SparseArray<Observer> observeEvent = new SparseArray<>();

        // when host request me unmute notify ui display
        observeEvent.put(26, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo eventInfo) {
                if (eventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_REQUEST_UNMUTE_BYHOST");
                    return;
                }
                // The view model is fetched under the PipViewModel class name. The unmute request
                // is forwarded only when the result is a PipViewModel.
                PipVideoViewModel confViewModel = (PipVideoViewModel) com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider.getInstance().getViewModel(getActivity(), PipViewModel.class.getName());
                if (confViewModel instanceof PipViewModel) {
                    ((PipViewModel) confViewModel).onHostRequestUnmuteVideo(eventInfo);
                }
            }
        });

        observeEvent.put(60, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                // This observer has no null check because it never reads the event; the user view
                // model simply re-reads the names.
                ConfUserViewModel userVM = (ConfUserViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfUserViewModel.class.getName());
                if (userVM != null) {
                    userVM.onUserNameChanged();
                }
            }
        });

        observeEvent.put(1, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo eventInfo) {
                if (eventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_HOST_CHANGED");
                    return;
                }
                // The view model is fetched under the UserConfViewModel class name and used as a
                // UserConfPipModel to handle the host change.
                UserConfPipModel userVM = (UserConfPipModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), UserConfViewModel.class.getName());
                if (userVM != null) {
                    userVM.handleHostChange(eventInfo);
                }
            }
        });

        // 主持人、联席主持人变更事件
        observeEvent.put(50, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_ASSIGNCOHOST");
                    return;
                }
                ConfUserViewModel userVM = (ConfUserViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfUserViewModel.class.getName());
                if (userVM != null) {
                    userVM.onCohostAssigned(userEventInfo);
                }
            }
        });

        // 举手
        observeEvent.put(41, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_RAISE_HAND");
                    return;
                }
                // Keys 41, 42 and 45 are all handled the same way: a non-null event leads to
                // refreshUserStatus. The event itself is not passed along.
                ConfUserViewModel userVM = (ConfUserViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfUserViewModel.class.getName());
                if (userVM != null) {
                    userVM.refreshUserStatus();
                }
            }
        });

        // 放下手
        observeEvent.put(42, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_LOWER_HAND");
                    return;
                }
                ConfUserViewModel userVM = (ConfUserViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfUserViewModel.class.getName());
                if (userVM != null) {
                    userVM.refreshUserStatus();
                }
            }
        });

        observeEvent.put(45, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_LOWER_HAND");
                    return;
                }
                ConfUserViewModel userVM = (ConfUserViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfUserViewModel.class.getName());
                if (userVM != null) {
                    userVM.refreshUserStatus();
                }
            }
        });

        observeEvent.put(57, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_HOST_ASK_UNMUTE");
                    return;
                }
                // The view model is fetched under the ConfAudioViewModel class name and used as a
                // PipAudioViewModel. The whole event is passed to onHostAskUnmute.
                PipAudioViewModel audioModel = (PipAudioViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfAudioViewModel.class.getName());
                if (audioModel != null) {
                    audioModel.onHostAskUnmute(userEventInfo);
                }
            }
        });

        // Binds every user command observer built above in a single call.
        liveDataBinder.observeUserCmds(activity, activity, observeEvent);
    }

    @Override
    public void attach(ZMActivity activity) {
        super.attach(activity);
        // If the conference view model is missing, the method returns here. Neither the suspend
        // observer nor initConfObservers is registered in that case.
        ZmBaseConfViewModel confViewModel = com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (confViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("attach");
            return;
        }

        ZmMutableLiveData suspendMeetingLD = confViewModel.getLiveDataMgr().getUICmdLiveData(ZmConfUICmdType.SUSPEND_MEETING_RECEIVED);
        if (suspendMeetingLD != null) {
            // The forever-observer's handle goes to liveDataBinder, so its removal is left to the
            // binder.
            liveDataBinder.addObserver(suspendMeetingLD, suspendMeetingLD.observeForeverSafely(suspendObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("attach");
        }

        // Conference command observers are registered after the suspend observer.
        initConfObservers(activity);
    }

    /**
     * Acts only when InfoBarrierUtils reports that sharing is blocked for the barrier id. If a
     * share is running outside view-only mode, the UI first returns to the conference. The share
     * view model's stopShare is then called whether or not a share was running, followed by a tip
     * dialog and, when enabled, a spoken announcement. For example, a blocked id with no active
     * share skips returnToConf but still calls stopShare and shows the tip. A missing activity
     * ends everything at once.
     */
    private void updateBarrierChange(long barrierId) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (InfoBarrierUtils.isShareBlocked(barrierId)) {
            if (ShareSessionHolder.getInstance().isSharing()) {
                if (!MeetingConfigUtil.isViewOnlyMode()) {
                    ConfPipHelper.returnToConf((Context) activity);
                }
            }

            PipShareViewModel shareViewModel = (PipShareViewModel) ConfViewModelProvider.getInstance().getViewModel(activity, ConfShareViewModel.class.getName());
            if (shareViewModel != null) {
                shareViewModel.stopShare();
            } else {
                ZmExceptionDumpUtils.throwNullPointException("updateBarrierChange");
            }

            // The tip dialog is tagged with the TIP_UNABLE_TO_SHARE name, has a null title and
            // gets 3000L as its last argument.
            FragmentManager fm = activity.getSupportFragmentManager();
            TipDialogs.show(fm, TipMessageType.TIP_UNABLE_TO_SHARE.name(), null,
                    activity.getString(R.string.zm_unable_to_share_in_meeting_msg_93170),
                    3000L);
            // The same message text is announced on the decor view only when spoken feedback is
            // enabled.
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity)) {
                ZmAccessibilityUtils.announceForAccessibilityCompat(
                        activity.getWindow().getDecorView(),
                        activity.getString(R.string.zm_unable_to_share_in_meeting_msg_93170));
            }
        }
    }

    /**
     * An empty or null URL skips opening the link but still leaves the conference activity.
     * Without an activity, nothing happens at all.
     */
    private void openUrl(String url) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!ZmStringUtils.isEmptyOrNull(url)) {
            ZmIntentUtils.openURL(activity, url, true);
        }

        if (activity instanceof IConfActivity) {
            ConfActivityUtils.leaveActivity((IConfActivity) activity);
        }
    }

    @Override
    protected String getTag() {
        return "ZmConfStatusUIProxy";
    }

    /**
     * As a field initializer, this runs during construction, so it exists before attach uses it
     * even though it is declared later. Any non-null state, true or false, shows the same success
     * toast.
     */
    private Observer<Boolean> suspendObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean state) {
            Context context = getActivity();
            if (state == null || context == null) {
                ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_AVATAR_PERMISSION_CHANGED");
                return;
            }

            ZMToast.show(context, context.getString(R.string.zm_lbl_suspend_success_toast_200528), 1);
        }
    };
}
