/*
 * Turns conference events into dialogs, tips and toasts on the attached activity. When
 * onActivityAttached runs, seven observe methods each build a map from an event key to an
 * Observer. The key is an int in a SparseArray or an enum value in a HashMap, and each map goes to
 * the inherited liveDataBinder or dialogLiveDataBinder. Most observers check their payload and
 * getActivity(), report a null through ZmExceptionDumpUtils and return, then call one private
 * helper that shows or dismisses UI. Dialogs that must later be replaced or closed are kept in
 * fields: alertDialogs and dialogFragments keyed by type, plus the single cached startVideoDialog,
 * unableToRecordDialog and hostKeyProgressDialog.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.conf.ConfCallInfo;
import com.belrozo.videobox.broadcast.model.pt.PtCommonEventInfo;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.meeting.actionsheet.DeviceTestActionSheet;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMSwitchCallConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.conference.helper.ConfPipHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.ui.bottomsheet.VerifyCodeSheet;
import com.belrozo.videobox.conference.ui.dialog.TempDialog;
import com.belrozo.videobox.conference.ui.dialog.SwitchCallDialog;
import com.belrozo.videobox.conference.ui.dialog.ZmSwitchCallDialog;
import com.belrozo.videobox.conference.ui.dialog.WebinarRoleDialog;
import com.belrozo.videobox.conference.ui.dialog.AllowTalkDialog;
import com.belrozo.videobox.conference.ui.dialog.HostKeyErrorDialog;
import com.belrozo.videobox.conference.ui.dialog.TempTipDialog;
import com.belrozo.videobox.conference.ui.dialog.RealNameAuthDialog;
import com.belrozo.videobox.conference.ui.dialog.NewIncomingCallDialog;
import com.belrozo.videobox.conference.ui.dialog.CoHostListDialog;
import com.belrozo.videobox.conference.ui.tip.ConfTipManager;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmSceneLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.AudioSelectionViewModel;
import com.belrozo.videobox.conference.viewmodel.model.PipViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ToastViewModel;
import com.belrozo.videobox.conference.viewmodel.model.TranscriptionViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.ArchiveErrorInfo;
import com.belrozo.videobox.conference.viewmodel.model.ui.CallRoomFailInfo;
import com.belrozo.videobox.conference.viewmodel.model.ui.TipMessage;
import com.belrozo.videobox.dialog.conf.CloseOtherMeetingDialog;
import com.belrozo.videobox.dialog.conf.ConfInfoDialog;
import com.belrozo.videobox.dialog.conf.ConfLoginDialog;
import com.belrozo.videobox.dialog.conf.ConfAdminDialog;
import com.belrozo.videobox.dialog.conf.LiveTranscriptRequestDialog;
import com.belrozo.videobox.dialog.CannotStartVideoDialog;
import com.belrozo.videobox.dialog.CannotUnmuteDialog;
import com.belrozo.videobox.dialog.NdiBroadcastStatusDialog;
import com.belrozo.videobox.dialog.PayerReminderDialog;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.dialog.RealNameConfirmDialog;
import com.belrozo.videobox.dialog.ArchiveStatusDialog;
import com.belrozo.videobox.dialog.ShareStartFailedDialog;
import com.belrozo.videobox.dialog.SharePronounsDialog;
import com.belrozo.videobox.dialog.ArchiveReminderDialog;
import com.belrozo.videobox.dialog.UpgradeFreeMeetingDialog;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.fragment.UserInfoDialog;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.util.DialogUtils;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.utils.CmdTraceUtils;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;
import com.belrozo.videobox.view.E2EVerifyCodeDialog;
import com.belrozo.videobox.view.TipDialogs;
import com.belrozo.videobox.view.LanguageInterpretationDialog;

import java.util.HashMap;
import java.util.List;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmPermissionUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.BroadcastEvent;
import us.zoom.proguard.CmrFullStorageDialog;
import us.zoom.proguard.RecordControlDialog;
import us.zoom.proguard.SceneUIState;
import us.zoom.proguard.LiveTranscriptRequest;
import us.zoom.proguard.DialogFragmentInfo;
import us.zoom.proguard.VideoFocusDialog;
import us.zoom.proguard.ToastTipDialog;
import us.zoom.proguard.AlertDialogInfo;
import us.zoom.proguard.BackstageResult;
import us.zoom.proguard.ToastTipInfo;
import us.zoom.proguard.PayReminderDialog;
import us.zoom.proguard.AudioMergeInfo;
import us.zoom.proguard.AlertFreeMeetingDialog;
import us.zoom.videomeetings.R;

/**
 * getActivity(), liveDataBinder and dialogLiveDataBinder are inherited rather than declared here.
 * Observers and helpers read the activity through getActivity() when an event arrives instead of
 * keeping the one passed at attach time. Most of them return early or report when it is null.
 */
public class ConfDialogProxy extends BaseDialogUIProxy {

    /**
     * Non-null only while a host-key verification spinner exists. showVerifyHostKeyDialog checks
     * it to avoid opening a second spinner. The spinner's cancel listener and
     * dismissVerifyHostKeyDialog both reset it to null, so a later request can open a new one.
     */
    private ProgressDialog hostKeyProgressDialog = null;
    /**
     * Holds at most one alert per ZmAlertDialogType. showAlertDialog removes the old entry of a
     * type and dismisses it before it stores the new one. dismissAlertDialog removes and closes an
     * entry by type, so an entry never outlives its dismissal.
     */
    protected HashMap<ZmAlertDialogType, ZMAlertDialog> alertDialogs = new HashMap<>();
    /**
     * Dialog fragments that showDialogFragment may have to replace later, keyed by type.
     * handleSilentViewMode also takes the recording reminder out of this map to close it. Some
     * types, such as LanguageInterpretationDialog, are shown without being stored here.
     */
    protected HashMap<ZmDialogFragmentType, ZMDialogFragment> dialogFragments = new HashMap<>();
    /**
     * showStartVideoDialog builds this once and shows the same instance again on later requests,
     * so only the first message becomes its title. handleSilentViewMode sets it to null only after
     * dismissing a visible instance, which lets the next request build a new one with a new title.
     */
    protected ZMAlertDialog startVideoDialog;

    @Override
    protected String getLogTag() {
        return "ZmConfDialogUIProxy";
    }

    /**
     * Calls the base attach first, then registers every observer group against the newly attached
     * activity. Each group hands its map to a binder together with the activity, which is passed
     * twice. The observers registered here stay tied to that activity through the binder calls.
     */
    @Override
    public void onActivityAttached(ZMActivity activity) {
        super.onActivityAttached(activity);
        observeUserCommands(activity);
        observeArchiveErrorLiveData(activity);
        observeConfDialogLiveData(activity);
        observeConfCmds(activity);
        observeSceneLiveData(activity);
        observeConfLiveData(activity);
        observeConfUiCmds(activity);
    }

    /**
     * Builds observers for user-level commands keyed by int and binds them with bindUserCmds. On a
     * null payload, keys 94 and 46 throw NullPointerException directly. Key 76 reports through
     * ZmExceptionDumpUtils instead.
     */
    private void observeUserCommands(ZMActivity activity) {
        SparseArray<Observer> liveDataMap = new SparseArray<>();
        // Key 94 forwards only the event's user id. reclaimHostRole passes it on to
        // ConfPipHelper.reclaimHost together with the current activity's fragment manager, and
        // does nothing when no activity is attached.
        liveDataMap.put(94, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    throw new NullPointerException("CMD_USER_PROMPT_RECLAIM_HOST");
                }
                reclaimHostRole(userEventInfo.getUserId());
            }
        });
        liveDataMap.put(76, new Observer<String>() {
            @Override
            public void onChanged(String participantName) {
                ZMActivity activity = getActivity();
                // The participant name fills the placeholder of the start-video-later string.
                // ToastViewModel is needed only to read whether its toast config puts toasts on
                // top. When that model is missing, the method returns and no toast is shown.
                if (participantName != null && activity != null) {
                    String msg =
                            activity.getString(R.string.zm_msg_video_xxx_will_start_video_later, participantName);
                    ToastViewModel toastViewModel = (ToastViewModel) ConfViewModelProvider.getInstance().get(activity, ToastViewModel.class.getName());
                    if (toastViewModel == null) {return;}

                    ZMToast.show(activity.getApplicationContext(), msg,
                            1, null, 0,
                            toastViewModel.getToastConfig().isOnTop());

                } else {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_PARTICIPANT_UNMUTE_LATE");
                }
            }
        });
        liveDataMap.put(46, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    throw new NullPointerException("CMD_USER_NAME_CHANGED");
                }
                ZMLog.d(getLogTag(), "CMD_USER_NAME_CHANGED");
                CmdTraceUtils.trace("CMD_USER_NAME_CHANGED");
                // Handles the event only when MeetingConfigUtil.isUserEventType accepts this type
                // and user id pair. It then looks the user up through the conference controller
                // and shows nothing when the user or the activity is missing, or when tips are
                // suppressed.
                int type = userEventInfo.getType();
                long userId = userEventInfo.getUserId();
                if (MeetingConfigUtil.isUserEventType(type, userId)) {
                    ZMActivity activity = getActivity();
                    CmmUser user = ConfInstManager.getInstance().getConfController().getUserById(userId);
                    if (user != null && activity != null
                            && !MeetingConfigUtil.isTipSuppressed()) {
                        // A tip appears only when the user's current screen name differs from
                        // ConfDataHelper's temp screen name. Example: temp "Ann" and current "Bob"
                        // show a tip naming Bob, then the temp name is set to "". If both names
                        // are "Bob", no tip is shown and the temp name is kept.
                        if (!ZmStringUtils.isSameString(ConfDataHelper.getInstance().getTempScreenName(), user.getScreenName())) {
                            String tips = activity.getString(R.string.zm_tip_title_name_is_changed_338890,
                                    ZmStringUtils.safeString(user.getScreenName()));
                            TipMessage tipMessage = new TipMessage.Builder(TipMessageType.TIP_CHANGE_NAME.name()).setTitle(tips).build();
                            TipDialogs
                                    .showTipMessage(activity.getSupportFragmentManager(), tipMessage);
                            ConfDataHelper.getInstance().setTempScreenName("");
                        }
                    }
                }
            }
        });
        // The observers are registered only after the map is complete. Each one runs later on its
        // own key, and no key depends on another.
        liveDataBinder.bindUserCmds(activity, activity, liveDataMap);
    }


    /**
     * Closes any visible archive-description tip first, then acts only when the conference status
     * exists and reports a failed archive. A failure that isn't retryable returns silently when
     * automatically is true, and otherwise opens ArchiveStatusDialog with third argument false. A
     * retryable failure always opens it with true. Both calls use the message from
     * MeetingConfigUtil.getArchiveErrorMessage for this user id.
     */
    private void handleArchiveStatus(boolean automatically, long userId) {
        ZMActivity activity = getActivity();
        if (activity == null) {return;}
        if (TipDialogs.isTipShowing(activity.getSupportFragmentManager(), TipMessageType.TIP_ARCHIVE_DES.name())) {
            TipDialogs.dismiss(
                    activity.getSupportFragmentManager(),
                    TipMessageType.TIP_ARCHIVE_DES.name());
        }
        IDefaultConfStatus confStatusObj = ConfInstManager.getInstance().getConfStatus();
        if (confStatusObj != null) {
            if (confStatusObj.isMeetingArchivingFailed()) {
                if (!MeetingConfigUtil.isArchiveRetryable(confStatusObj, userId)) {
                    if (automatically) {
                        return;
                    }
                    ArchiveStatusDialog.show(activity, userId, false,
                            MeetingConfigUtil.getArchiveErrorMessage(activity,
                                    confStatusObj, userId));
                } else {
                    ArchiveStatusDialog.show(activity, userId, true,
                            MeetingConfigUtil.getArchiveErrorMessage(activity,
                                    confStatusObj, userId));
                }
            }
        }
    }

    /**
     * Dismisses the alert-free-meeting, pay-reminder and upgrade-free-meeting dialogs before
     * anything else, then shows exactly one SimpleMessageDialog with its own tag. If the
     * conference context says this free meeting can be upgraded, the upgrade-success message wins.
     * Otherwise isOriginalHost picks the paid-meeting start reminder (true) or the host-paid
     * reminder (false).
     */
    private void showMeetingUpgradedDialogs(boolean isOriginalHost) {
        ZMLog.i(getLogTag(), "onConfMeetingUpgraded isOriginalHost=%b", isOriginalHost);
        FragmentActivity activity = getActivity();
        if (activity == null) {return;}
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        AlertFreeMeetingDialog.dismiss(fm);
        PayReminderDialog.dismiss(fm);
        UpgradeFreeMeetingDialog.dismiss(fm);
        IDefaultConfContext confContext = ConfInstManager.getInstance().getConfContext();
        if (confContext != null && confContext.canUpgradeThisFreeMeeting()) {
            SimpleMessageDialog.newInstance(R.string.zm_msg_upgrade_free_meeting_success_15609,
                    R.string.zm_msg_host_paid_title).show(fm,
                    "SimpleMessageDialog.msg_conf_free_meeting_start_reminder");
            return;
        }
        if (isOriginalHost) {
            SimpleMessageDialog.newInstance(R.string.zm_msg_conf_paid_meeting_start_reminder,
                    R.string.zm_msg_host_paid_title).show(fm,
                    "SimpleMessageDialog.msg_conf_paid_meeting_start_reminder");
        } else {
            SimpleMessageDialog.newInstance(R.string.zm_msg_conf_host_paid_reminder,
                    R.string.zm_msg_host_paid_title).show(fm,
                    "SimpleMessageDialog.msg_conf_host_paid_reminder");
        }
    }

    /**
     * Any stored fragment of the same type is first removed from dialogFragments and dismissed, so
     * the map keeps at most one instance per type. The branches then create the new dialog. A type
     * with no branch only closes the old one. LanguageInterpretationDialog is shown but not
     * stored, and a null activity is reported before the type is read.
     */
    private void showDialogFragment(DialogFragmentInfo dialogFragmentInfo) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("showDialogFragment");
            return;
        }
        ZmDialogFragmentType type = dialogFragmentInfo.getType();
        ZMDialogFragment currentDialog = dialogFragments.remove(type);
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        if (type == ZmDialogFragmentType.RecordControl) {
            currentDialog = RecordControlDialog.show(
                    activity.getSupportFragmentManager());
            dialogFragments.put(type, currentDialog);
        } else if (type == ZmDialogFragmentType.LiveStreamDialog) {
            currentDialog = CoHostListDialog.showIfNeeded(activity);
            dialogFragments.put(type, currentDialog);
        } else if (type == ZmDialogFragmentType.LanguageInterpretationDialog) {
            LanguageInterpretationDialog.show(activity);
        } else if (type == ZmDialogFragmentType.NDI_BROADCAST_STATUS_CHANGED) {
            currentDialog = NdiBroadcastStatusDialog.newInstance(activity);
            dialogFragments.put(type, currentDialog);
        } else if (type == ZmDialogFragmentType.RECORDING_REMINDER_DIALOG) {
            if (!MeetingConfigUtil.isTipSuppressed()) {
                currentDialog = dialogFragments.remove(type);
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
                currentDialog = RecordingReminderDialog.newInstance();
                currentDialog.show(activity.getSupportFragmentManager(), RecordingReminderDialog.class.getName());
                dialogFragments.put(type, currentDialog);
            }
        } else if (type == ZmDialogFragmentType.ARCHIVE_REMINDER) {
            // The payload must be a String for the reminder to be built. Any other payload,
            // including null, shows nothing. A null result from the factory is not stored.
            Object obj = dialogFragmentInfo.getData();
            if (obj instanceof String) {
                currentDialog = ArchiveReminderDialog.newInstance(activity, (String) obj);
                if (currentDialog != null) {
                    dialogFragments.put(type, currentDialog);
                }
            }
        }
    }

    /**
     * Reads the assistant-admin flag before checking the activity, and a missing conference status
     * counts as no assistant admin. If one exists, the "assistant" ConfAdminDialog is shown.
     * Otherwise that dialog is dismissed and the assistant-left tip is shown, unless ZMTipFragment
     * reports it as already shown.
     */
    private void updateAssistantAdminState() {
        boolean isAssistantAdminExisting = false;
        IDefaultConfStatus confStatusObj = ConfInstManager.getInstance().getConfStatus();
        if (confStatusObj != null) {
            isAssistantAdminExisting = confStatusObj.isAssistantAdminExisting();
        }
        ZMActivity activity = getActivity();
        if (activity == null) {return;}

        if (isAssistantAdminExisting) {
            ConfAdminDialog.show(activity.getSupportFragmentManager(), "assistant");
        } else {
            ConfAdminDialog.dismiss(activity.getSupportFragmentManager(), "assistant");
            if (!ZMTipFragment.isTipShown(TipMessageType.TIP_ASSISTANT_LEFT.name())) {
                TipDialogs.showTip(activity.getSupportFragmentManager(),
                        TipMessageType.TIP_ASSISTANT_LEFT.name(),
                        null, activity.getString(R.string.zm_remote_assistant_leave_304234),
                        3000L);
            }
        }
    }

    /**
     * Replaces any alert of the same type. The stored one is removed and dismissed if still
     * visible, then the builder carried by alertDialogInfo creates and shows the new alert, which
     * becomes the stored entry. The method reads no activity itself, because the builder already
     * holds its context.
     */
    private void showAlertDialog(AlertDialogInfo alertDialogInfo) {
        ZMAlertDialog currentDialog = alertDialogs.remove(alertDialogInfo.getType());
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        // create alert
        ZMAlertDialog alert = alertDialogInfo.getBuilder().create();
        alert.show();
        alertDialogs.put(alertDialogInfo.getType(), alert);
    }

    /**
     * message is a string resource id used as the title, and it is applied only when the dialog is
     * first built. A later call with another id shows the existing dialog again if it is hidden,
     * so its title stays the same. Because the dialog isn't cancelable, one of its two buttons
     * must close it.
     */
    private void showStartVideoDialog(int message) {
        ZMActivity activity = getActivity();
        if (activity == null) {return;}
        if (startVideoDialog == null) {
            startVideoDialog = new ZMAlertDialog.Builder(activity)
                    .setTitle(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.zm_btn_start_my_video, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The model is fetched under PipViewModel's class name and cast to
                            // PipVideoViewModel. When it exists, video starts with argument false.
                            // If the lookup finds nothing, the button press has no effect.
                            PipVideoViewModel videoViewModel = (PipVideoViewModel)
                                    ConfViewModelProvider.getInstance().get(getActivity(), PipViewModel.class.getName());
                            if (videoViewModel != null) {
                                videoViewModel.startVideo(false);
                            }
                        }
                    })
                    .setNegativeButton(R.string.zm_btn_start_my_video_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends user command 76 with 0L through the conference controller. 76
                            // is also the key of the user-command observer above that shows the
                            // start-video-later toast.
                            ConfInstManager.getInstance().getConfController().handleUserCmd(76, 0L);
                        }
                    })
                    .create();
            startVideoDialog.show();
        } else if (!startVideoDialog.isShowing()) {
            startVideoDialog.show();
        }
    }

    /**
     * userMe is built from the payload's user id. The sender's node id comes from a second CmmUser
     * built from the sender id, and it must pass MeetingConfigUtil.isUserEventType with type 1.
     * Then isMerge and the host or co-host flag pick one of four tips. Host is tested first, so it
     * wins when both flags hold.
     */
    private void showAudioMergeTip(AudioMergeInfo data) {
        ZMActivity activity = getActivity();
        if (activity == null) {return;}
        CmmUser userMe = new CmmUser(data.getUserId());
        long eventSender = new CmmUser(data.getSenderId()).getNodeId();
        if (MeetingConfigUtil.isUserEventType(1, eventSender)) {
            String tipType = "";
            String tips = "";
            // Example: isMerge false and userMe a co-host but not host falls through to
            // TIP_AUDIO_SEPARATED_BY_COHOST, with userMe's screen name in the text. A user who is
            // neither host nor co-host matches no branch, so tips stays empty and the check below
            // shows nothing.
            if (data.isMerge() && userMe.isHost()) {
                tipType = TipMessageType.TIP_AUDIO_MERGED_BY_HOST.name();
                tips = activity
                        .getString(R.string.zm_msg_audio_merged_by_host_116180); }
            else if (data.isMerge() && userMe.isCoHost()) {
                tipType = TipMessageType.TIP_AUDIO_MERGED_BY_COHOST.name();
                tips = activity
                        .getString(R.string.zm_msg_audio_merged_by_cohost_116180,
                                userMe.getScreenName());
            } else if (!data.isMerge() && userMe.isHost()) {
                tipType = TipMessageType.TIP_AUDIO_SEPARATED_BY_HOST.name();
                tips = activity
                        .getString(R.string.zm_msg_audio_separate_by_host_116180);
            } else if (!data.isMerge() && userMe.isCoHost()) {
                tipType = TipMessageType.TIP_AUDIO_SEPARATED_BY_COHOST.name();
                tips = activity
                        .getString(R.string.zm_msg_audio_separate_by_cohost_116180,
                                userMe.getScreenName());
            }
            // The tip is skipped when no branch produced text or when ZMTipFragment already
            // reports a tip of this type as shown, so one event doesn't stack duplicates.
            if (!"".equals(tips) && !ZMTipFragment.isTipShown(tipType)) {
                TipDialogs.showTip(activity.getSupportFragmentManager(),
                        tipType, null, tips, 3000L);
            }
        }
    }

    /**
     * Removes the entry whether or not the dialog is still visible, so an alert the user already
     * closed doesn't stay in alertDialogs. It dismisses only a dialog that is still showing.
     */
    private void dismissAlertDialog(ZmAlertDialogType type) {
        ZMAlertDialog currentDialog = alertDialogs.remove(type);
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Built lazily by showUnableToRecordDialog and reused on later calls. handleSilentViewMode
     * resets it to null only when it was visible at that time.
     */
    private ZMAlertDialog unableToRecordDialog;

    /**
     * The first call builds a non-cancelable dialog with a vertical option style and a single OK
     * button with no listener. Later calls reuse the cached instance and only call show() when it
     * is hidden, so repeated events never open a second copy.
     */
    private void showUnableToRecordDialog() {
        ZMActivity activity = getActivity();
        if (activity == null) {return;}
        if (unableToRecordDialog == null) {
            unableToRecordDialog = new ZMAlertDialog.Builder(activity).setVerticalOptionStyle(true).setMessage(R.string.zm_msg_unable_to_record_114474)
                    .setTitle(R.string.zm_title_unable_to_record_114474).setCancelable(false)
                    .setPositiveButton(R.string.zm_btn_ok, null).create();
            unableToRecordDialog.show();
        } else {
            if (!unableToRecordDialog.isShowing()) {
                unableToRecordDialog.show();
            }
        }
    }

    /**
     * Acts only for SILENT_VIEW. It closes the unable-to-record dialog, the recording reminder,
     * the start-video prompt and CannotStartVideoDialog. The two cached alerts are set to null
     * only when they were showing, so a hidden cached instance survives and is reused. The
     * recording reminder is removed from dialogFragments either way.
     */
    private void handleSilentViewMode(ZmConfViewMode zmConfViewMode) {
        FragmentActivity activity = getActivity();
        if (activity == null) {return;}
        if (zmConfViewMode == ZmConfViewMode.SILENT_VIEW) {
            if (unableToRecordDialog != null && unableToRecordDialog.isShowing()) {
                unableToRecordDialog.dismiss();
                unableToRecordDialog = null;
            }
            ZMDialogFragment recordingReminderDialog = dialogFragments.remove(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG);
            if (recordingReminderDialog != null && recordingReminderDialog.isShowing()) {
                recordingReminderDialog.dismiss();
            }
            if (startVideoDialog != null && startVideoDialog.isShowing()) {
                startVideoDialog.dismiss();
                startVideoDialog = null;
            }
            CannotStartVideoDialog.dismiss(activity.getSupportFragmentManager());
        }
    }

    /**
     * When MeetingConfigUtil.isFocusModeSupported is true, a timed tip announces that focus mode
     * is ending. Otherwise VideoFocusDialog is shown with argument 4.
     */
    private void showVideoFocusModeEndingTip() {
        ZMLog.i(getLogTag(), "onVideoFocusModeEnding");
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (MeetingConfigUtil.isFocusModeSupported()) {
            TipDialogs.showTip(activity.getSupportFragmentManager(),
                    TipMessageType.TIP_FOCUS_MODE_ENDING.name(), null,
                    activity.getString(R.string.zm_tip_focus_mode_is_ending_293661),
                    3000L);
        } else {
            VideoFocusDialog.show(activity.getSupportFragmentManager(), 4);
        }
    }

    /**
     * The activity must be a ZmBaseConfPermissionActivity, or a ClassCastException is thrown. A
     * missing activity also throws, since instanceof is false for null. Without the CAMERA
     * permission, the activity requests it with code 1015 and 500L. If the permission is already
     * granted, the start-camera-failed alert is shown.
     */
    private void checkCameraPermission() {
        ZMActivity activity = getActivity();
        if (!(activity instanceof ZmBaseConfPermissionActivity)) {
            throw new ClassCastException("activity =" + activity);
        }
        ZmBaseConfPermissionActivity permissionActivity = (ZmBaseConfPermissionActivity) activity;
        if (!ZmPermissionUtils.hasPermission(permissionActivity, Manifest.permission.CAMERA)) {
            permissionActivity.requestPermission(Manifest.permission.CAMERA,
                    1015,
                    500L);
        } else {
            DialogUtils.show(permissionActivity, R.string.zm_alert_start_camera_failed_title, R.string.zm_alert_start_camera_failed_msg, R.string.zm_btn_ok);
        }
    }

    /**
     * Shown each time without being stored, so it is not part of alertDialogs replacement. It can
     * be cancelled with back but not by touching outside, and its OK listener does nothing itself.
     */
    private void showRecordStartCameraErrorDialog() {
        ZMActivity activity = getActivity();
        if (activity == null) {return;}
        Dialog dialog = new ZMAlertDialog.Builder(activity).
                setTitle(R.string.zm_record_msg_start_cmr_error_5537).
                setPositiveButton(R.string.zm_btn_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A new ConfInfoDialog is created and shown on every call, tagged with its class name. No
     * earlier instance is looked up or dismissed first.
     */
    private void showConfInfoDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        ZMDialogFragment currentDialog =
                new ConfInfoDialog();
        currentDialog.show(fragmentManager, ConfInfoDialog.class.getName());
    }

    /**
     * Public entry point that is also used by the SHOW_VERIFY_HOST_KEY_DIALOG observer. It returns
     * while a spinner is already tracked, so repeated requests leave exactly one. The cancel
     * listener clears the field, so a later onVerifyHostKeyStatus then has nothing to dismiss and
     * only handles the error code.
     */
    public void showVerifyHostKeyDialog() {
        Context context = getActivity();
        if (context == null) {return;}
        if (hostKeyProgressDialog != null) {
            return;
        }
        hostKeyProgressDialog = new ProgressDialog(context);
        hostKeyProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                hostKeyProgressDialog = null;
            }
        });
        // requestWindowFeature has to run before show(), which installs the dialog content. After
        // that point, Android rejects window feature requests.
        hostKeyProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hostKeyProgressDialog.setMessage(context.getString(R.string.zm_msg_verifying_hostkey));
        hostKeyProgressDialog.setCanceledOnTouchOutside(false);
        hostKeyProgressDialog.setCancelable(true);
        hostKeyProgressDialog.show();
    }

    /**
     * Safe to call with no spinner because of the null check. It clears the field after dismissing
     * so showVerifyHostKeyDialog can create a new spinner next time.
     */
    private void dismissVerifyHostKeyDialog() {
        if (hostKeyProgressDialog == null) {return;}
        hostKeyProgressDialog.dismiss();
        hostKeyProgressDialog = null;
    }

    /**
     * Takes the screen name and email from the conference context when there is one. Each value
     * that is null or empty falls back on its own to the stored "screen_name" or "email"
     * preference, which defaults to empty. Example: context name "Ann" with an empty email gives
     * "Ann" plus the stored email.
     */
    private void showUserInfoDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        IDefaultConfContext context = ConfInstManager.getInstance().getConfContext();
        String screenName = null;
        String myEmail = null;
        if (context != null) {
            screenName = context.getMyScreenName();
            myEmail = context.getMyEmail();
        }
        if (ZmStringUtils.isEmptyOrNull(screenName)) {
            screenName = PreferenceUtil.readStringValue("screen_name", "");
        }
        if (ZmStringUtils.isEmptyOrNull(myEmail)) {
            myEmail = PreferenceUtil.readStringValue("email", "");
        }
        UserInfoDialog.show(fragmentManager, screenName,
                myEmail);
    }

    /**
     * Does nothing for a user in silent mode. If a remote admin exists, the "admin"
     * ConfAdminDialog is shown. Otherwise, and only when isJoined is true, that dialog is
     * dismissed and the admin-left tip is shown unless it was already shown. The only caller here
     * passes true.
     */
    private void showRemoteAdminTip(boolean isJoined) {
        CmmUser mySelf = ConfInstManager.getInstance().getConfController().getMyself();
        boolean inSilentMode = mySelf != null && mySelf.inSilentMode();
        if (inSilentMode) {
            return;
        }
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        boolean existing = false;
        IDefaultConfStatus confStatus = ConfInstManager.getInstance().getConfStatus();
        if (confStatus != null) {
            existing = confStatus.isRemoteAdminExisting();
        }
        if (existing) {
            ConfAdminDialog.show(activity.getSupportFragmentManager(), "admin");
        } else {
            if (isJoined) {
                ConfAdminDialog.dismiss(activity.getSupportFragmentManager(), "admin");
                if (!ZMTipFragment.isTipShown(TipMessageType.TIP_REMOTE_ADMIN_LEFT.name())) {
                    TipDialogs.showTip(activity.getSupportFragmentManager(),
                            TipMessageType.TIP_REMOTE_ADMIN_LEFT.name(),
                            null,
                            activity.getString(R.string.zm_msg_meeting_remote_admin_leave_113385),
                            3000L);
                }
            }
        }
    }

    /**
     * Logs the user id, then passes it with the activity's fragment manager to
     * ConfPipHelper.reclaimHost. Without an activity it returns after logging.
     */
    private void reclaimHostRole(long userId) {
        ZMLog.i(getLogTag(), "sinkReclaimHost, userId=%d", userId);
        FragmentActivity activity = getActivity();
        if (activity == null) {return;}
        ConfPipHelper.reclaimHost(userId, activity.getSupportFragmentManager());
    }

    /**
     * needShow true shows AllowTalkDialog and false dismisses it. The MY_VIEW_ONLY_TALK_CHANGED
     * observer passes true only for status 30, while SHOW_CONF_ALLOW_TALK_DIALOG passes its
     * Boolean through unchanged.
     */
    private void showAllowTalkDialog(boolean needShow) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("showAllowTalkDialog");
            return;
        }
        if (needShow) {
            AllowTalkDialog.show(activity.getSupportFragmentManager());
        } else {
            AllowTalkDialog.dismiss(activity.getSupportFragmentManager());
        }
    }

    /**
     * needRegister false shows the user-info dialog. When it is true, a context in which neither
     * the conference user nor the PT side is logged in gets the login dialog. In every other case,
     * including a missing context, the conference info dialog is shown.
     */
    private void showHostIdentityDialog(boolean needRegister) {
        if (!needRegister) {
            showUserInfoDialog();
            return;
        }
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        IDefaultConfContext context = ConfInstManager.getInstance().getConfContext();
        if (context != null && !context.isConfUserLogin() && !context.isPTLogin()) {
            ConfLoginDialog.show(activity);
            return;
        }
        showConfInfoDialog();
    }

    /**
     * Conference-command observers keyed by int and bound with bindConfCmds. Most check for nulls,
     * report and then delegate. Key 39 instead throws NullPointerException when no activity is
     * attached and never reads its payload.
     */
    private void observeConfCmds(ZMActivity activity) {
        SparseArray<Observer> liveDataMap = new SparseArray<>();
        // Keys 178 and 203 use their Boolean only for the null check. The admin helpers re-read
        // the existence flags from the conference status themselves.
        liveDataMap.put(178, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean existStatus) {
                if (existStatus == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_REMOTE_ADMIN_EXIST_STATUS_CHANGED");
                    return;
                }
                showRemoteAdminTip(true);
            }
        });
        liveDataMap.put(203, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean existStatus) {
                if (existStatus == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_ASSISTANT_ADMIN_EXIST_STATUS_CHANGED");
                    return;
                }
                updateAssistantAdminState();
            }
        });
        // Returns when MeetingConfigUtil.shouldSkipAudioDialog(0, activity) says to skip.
        // Otherwise, if the context enables auto-showing the join-audio dialog, the model
        // registered under AudioSelectionViewModel's name is cast to PipAudioViewModel and asked
        // to show it.
        liveDataMap.put(37, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUTO_SHOW_AUDIO_SELECTION_DLG");
                    return;
                }
                if (MeetingConfigUtil.shouldSkipAudioDialog(0, activity)) {
                    return;
                }
                IDefaultConfContext context = ConfInstManager.getInstance().getConfContext();
                if (context != null && context.isAutoShowJoinAudioDialogEnabled()) {
                    PipAudioViewModel audioViewModel = (PipAudioViewModel)
                            ConfViewModelProvider.getInstance().get(activity,
                                    AudioSelectionViewModel.class.getName());
                    if (audioViewModel != null) {
                        audioViewModel.autoShowAudioDialog();
                    }
                }
            }
        });
        liveDataMap.put(182, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_E2E_SECURITY_CODE_CHANGED");
                    return;
                }
                updateVerifyCodeSheet();
            }
        });
        liveDataMap.put(219, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEO_FOCUS_MODE_ENDING");
                    return;
                }
                showVideoFocusModeEndingTip();
            }
        });
        // Builds a cancelable timeout alert with a no-op OK button and routes it through
        // showAlertDialog under CMR_TIMEOUT_MESSAGE. A repeated event therefore replaces the
        // visible alert instead of stacking a second one.
        liveDataMap.put(49, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CMR_START_TIMEOUT");
                    return;
                }
                ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity)
                        .setTitle(R.string.zm_record_msg_start_cmr_timeout)
                        .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        }).setCancelable(true);
                showAlertDialog(new AlertDialogInfo(builder, ZmAlertDialogType.CMR_TIMEOUT_MESSAGE));
            }
        });
        // Goes through showDialogFragment, so the tip-suppression check and the one-per-type
        // replacement for the recording reminder both apply.
        liveDataMap.put(90, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_REMINDER_RECORDING");
                    return;
                }
                showDialogFragment(new DialogFragmentInfo(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, null));
            }
        });
        // true shows PayReminderDialog. false shows PayerReminderDialog through showPayerReminder,
        // with isExtendToDeadLine set to false.
        liveDataMap.put(84, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_THIRDTIME_PAY_REMIND");
                    return;
                }
                if (data) {
                    PayReminderDialog.show(activity.getSupportFragmentManager());
                } else {
                    showPayerReminder(false);
                }
            }
        });
        // The Boolean payload becomes isOriginalHost in showMeetingUpgradedDialogs.
        liveDataMap.put(86, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_MEETING_UPGRADED");
                    return;
                }
                showMeetingUpgradedDialogs(data);
            }
        });
        // Passes 1, the activity and the Long payload to MeetingConfigUtil.handleCallOutStatus.
        // This observer does no further handling of its own.
        liveDataMap.put(116, new Observer<Long>() {
            @Override
            public void onChanged(Long data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_CALL_OUT_STATUS_CHANGED");
                    return;
                }
                MeetingConfigUtil.handleCallOutStatus(1, activity, data);
            }
        });
        // Dismisses the real-name auth dialog and restores orientation with true. The Boolean
        // payload only has to be non-null.
        liveDataMap.put(8, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_READY");
                    return;
                }
                RealNameAuthDialog.dismissAndRestoreOrientation(activity, true);
            }
        });
        // The Long payload is the verification error code. onVerifyHostKeyStatus always removes
        // the spinner and adds the error dialog only for a non-zero code.
        liveDataMap.put(118, new Observer<Long>() {
            @Override
            public void onChanged(Long endMediaConnect) {
                ZMActivity activity = getActivity();
                if (endMediaConnect == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VERIFY_HOSTKEY_STATUS");
                    return;
                }
                onVerifyHostKeyStatus(endMediaConnect);
            }
        });
        liveDataMap.put(25, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NOT_SUPPORT_ANNOTATION_JOINED");
                    return;
                }
                showAnnotationJoinedDialog();
            }
        });
        liveDataMap.put(38, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUTO_SHOW_SHARE_PRONOUNS_DLG");
                    return;
                }
                SharePronounsDialog.show(activity.getSupportFragmentManager());
            }
        });
        // Unlike its neighbours, this observer ignores its payload and throws when the activity is
        // missing, instead of reporting and returning. It then logs and shows
        // DeviceTestActionSheet.
        liveDataMap.put(39, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    throw new NullPointerException("CMD_AUTO_SHOW_DEVICE_WIZARD");
                }
                ZMLog.i(getLogTag(), "CMD_AUTO_SHOW_DEVICE_WIZARD");
                DeviceTestActionSheet.show(activity.getSupportFragmentManager());
            }
        });
        liveDataBinder.bindConfCmds(activity, activity, liveDataMap);
    }

    /**
     * UI-command observers keyed by ZmConfUICmdType and bound with bindConfUICmds. Each one checks
     * its payload, and most also check the activity, before delegating.
     */
    private void observeConfUiCmds(ZMActivity activity) {
        HashMap<ZmConfUICmdType, Observer> liveDataMap = new HashMap<>();
        liveDataMap.put(ZmConfUICmdType.PT_COMMON_EVENT, new Observer<PtCommonEventInfo>() {
            @Override
            public void onChanged(PtCommonEventInfo data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_COMMON_EVENT");
                    return;
                }
                onPtCommonEvent(data);
            }
        });
        liveDataMap.put(ZmConfUICmdType.MY_AUDIO_STATUS_CHANGED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("MY_AUDIO_STATUS_CHANGED");
                    return;
                }
                MeetingConfigUtil.handleMyAudioStatus(activity, data);
            }
        });
        // Only status 30 shows the allow-talk dialog. Any other non-null value dismisses it.
        liveDataMap.put(ZmConfUICmdType.MY_VIEW_ONLY_TALK_CHANGED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("MY_VIEW_ONLY_TALK_CHANGED");
                    return;
                }
                showAllowTalkDialog(data == 30);
            }
        });
        liveDataMap.put(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("JB_WEBINAR_NEED_REGISTER");
                    return;
                }
                showHostIdentityDialog(data);
            }
        });
        // Acts only on a successful join, not on a leave or a failure. It then shows the recording
        // reminder when the conference's RecordMgr exists and reports that the recording
        // disclaimer must be prompted.
        liveDataMap.put(ZmConfUICmdType.ON_UI_JOIN_LEAVE_BACKSTAGE_RESULT, new Observer<BackstageResult>() {
            @Override
            public void onChanged(BackstageResult data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_UI_JOIN_LEAVE_BACKSTAGE_RESULT");
                    return;
                }
                if (!data.isLeaving() && data.isSuccess()) {
                    RecordMgr recordMgr = ConfInstManager.getInstance().getConfController().getRecordMgr();
                    if (recordMgr != null && recordMgr.needPromptRecordingDisclaimer()) {
                        showDialogFragment(new DialogFragmentInfo(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, null));
                    }
                }
            }
        });
        liveDataMap.put(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CHANGE_WEBINAR_ROLE_RECEIVE");
                    return;
                }
                WebinarRoleDialog.show(activity.getSupportFragmentManager());
            }
        });
        // The Integer payload is passed to UpgradeFreeMeetingDialog.show unchanged.
        liveDataMap.put(ZmConfUICmdType.UPGRADE_THIS_FREE_MEETING, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("UPGRADE_THIS_FREE_MEETING");
                    return;
                }
                UpgradeFreeMeetingDialog.show(activity.getSupportFragmentManager(), data);
            }
        });
        liveDataMap.put(ZmConfUICmdType.PT_INVITATION_SENT, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_INVITATION_SENT");
                    return;
                }
                showInvitationSentTip(data);
            }
        });
        liveDataMap.put(ZmConfUICmdType.HOST_BIND_TEL_NOTIFICATION, new Observer<AudioMergeInfo>() {
            @Override
            public void onChanged(AudioMergeInfo data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("HOST_BIND_TEL_NOTIFICATION");
                    return;
                }
                showAudioMergeTip(data);
            }
        });
        liveDataBinder.bindConfUICmds(activity, activity, liveDataMap);
    }

    /**
     * Shown once per event and not stored, so repeated events can open several copies. The OK
     * listener is empty.
     */
    private void showAnnotationJoinedDialog() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new ZMAlertDialog.Builder(activity)
                .setCancelable(true)
                .setMessage(R.string.zm_alert_non_annotation_joined)
                .setPositiveButton(R.string.zm_btn_ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
    }

    /**
     * Passes the raising user's name and 0 to ConfTipManager.show. The null case never gets here,
     * because the SHOW_RAISE_HAND_TIP observer sends null names to hideRaiseHandTip.
     */
    private void showRaiseHandTip(String raiseHandUserName) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ConfTipManager
                .show(activity.getSupportFragmentManager(), raiseHandUserName,
                        0);
    }

    /**
     * A null or empty name shows nothing. The toast tip gets 0L and the scene state's
     * bandwidth-limited flag. Both the PT_INVITATION_SENT observer and the call-back button of the
     * call-room failure dialog call this method.
     */
    private void showInvitationSentTip(String name) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!ZmStringUtils.isEmptyOrNull(name)) {
            ConfSceneModel confSceneModel = (ConfSceneModel)
                    ConfViewModelProvider.getInstance().get(activity, ConfSceneModel.class.getName());
            if (confSceneModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("PT_INVITATION_SENT");
                return;
            }
            ToastTipDialog.show(activity.getSupportFragmentManager(),
                    activity.getString(R.string.zm_msg_conf_waiting_to_join, name),
                    0L,
                    confSceneModel.getSceneState().isBandwidthLimited());
        }
    }

    /**
     * Dismisses only when ConfTipManager reports a tip in this fragment manager, so hiding with no
     * visible tip does nothing.
     */
    private void hideRaiseHandTip() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (ConfTipManager.hasTip(fragmentManager)) {
            ConfTipManager.dismiss(fragmentManager);
        }
    }

    /**
     * A null message returns silently, unlike observers that report nulls. This is the path
     * SHOW_SELF_TELEPHONE_INFO relies on, since that observer does no check of its own.
     */
    private void showAudioConferenceMessage(String message) {
        if (message == null) {return;}
        ZMActivity activity = getActivity();
        if (activity == null) {return;}
        new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_title_audio_conference).setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {}
                })
                .create().show();
    }

    /**
     * item is null when onPtCommonEvent failed to parse it, and then nothing is shown. A missing
     * scene model is reported. A sender without a screen name gets no tip. IsTimeOut picks between
     * the two messages, and both use 3000L and the bandwidth-limited flag.
     */
    private void showCallDeclinedTip(PTAppProtos.InvitationItem item) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (item == null) {return;}
        ConfSceneModel confSceneModel = (ConfSceneModel)
                ConfViewModelProvider.getInstance().get(activity, ConfSceneModel.class.getName());
        if (confSceneModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("onCallDeclined");
            return;
        }
        String name = item.getFromUserScreenName();
        if (!ZmStringUtils.isEmptyOrNull(name)) {
            if (item.getIsTimeOut()) {
                ToastTipDialog.show(activity.getSupportFragmentManager(),
                        activity.getString(R.string.zm_msg_xxx_is_timeout_decline_134181, name),
                        3000L,
                        confSceneModel.getSceneState().isBandwidthLimited());
            } else {
                ToastTipDialog.show(activity.getSupportFragmentManager(),
                        activity.getString(R.string.zm_msg_xxx_did_not_answer_93541, name),
                        3000L,
                        confSceneModel.getSceneState().isBandwidthLimited());
            }
        }
    }

    /**
     * Closes the incoming-call dialog by the invitation's meeting number. A null item, such as one
     * that failed to parse, does nothing.
     */
    private void dismissIncomingCallDialog(PTAppProtos.InvitationItem item) {
        ZMActivity activity = getActivity();
        if (activity == null) {return;}
        if (item == null) {return;}
        NewIncomingCallDialog.dismiss(activity, item.getMeetingNumber());
    }

    /**
     * Dismisses any added verify-code sheet found under its tag before anything else. The E2E
     * verify dialog opens only when the runtime has a non-empty security code and the conference
     * is connected. So a code change always closes the old sheet, even when no new dialog follows.
     */
    private void updateVerifyCodeSheet() {
        FragmentActivity activity = getActivity();
        if (activity == null) {return;}
        VerifyCodeSheet vcs =
                (VerifyCodeSheet) activity.getSupportFragmentManager().findFragmentByTag("ZmNewInMeetingVerifyCodeSheet");
        if (vcs != null && vcs.isAdded()) {
            vcs.dismissSheet();
        }
        if (!ZmStringUtils.isEmptyOrNull(ConfInstManager.getInstance().getConfRuntime().getE2EMeetingSecurityCode()) && ConfInstManager.getInstance().getConfRuntime()
                .isConfConnected()) {
            E2EVerifyCodeDialog.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Scene observers bound with bindSceneLiveData. ON_SCENE_CHANGING uses its Boolean only for
     * the null check and reads the current state from ConfSceneModel.
     */
    private void observeSceneLiveData(ZMActivity activity) {
        HashMap<ZmSceneLiveDataType, Observer> liveDataMap = new HashMap<>();
        liveDataMap.put(ZmSceneLiveDataType.ON_SCENE_CHANGING, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_SCENE_CHANGING");
                    return;
                }
                ConfSceneModel confSceneModel = (ConfSceneModel)
                        ConfViewModelProvider.getInstance().get(getActivity(), ConfSceneModel.class.getName());
                if (confSceneModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_SCENE_CHANGING");
                    return;
                }
                SceneUIState sceneUIState = confSceneModel.getSceneState();
                ZmSceneUIInfo sceneUIInfo = sceneUIState.getSceneUIInfo();
                boolean isBandwidthLimited = sceneUIState.isBandwidthLimited();

                // Dismisses the BANDWIDTH_LIMIT_DISABLE_VIDEO alert when either the scene as a
                // whole or its video is bandwidth-limited. A null scene UI info counts as video
                // not limited.
                if (isBandwidthLimited
                        || (sceneUIInfo != null && sceneUIInfo.isVideoBandwidthLimited())) {
                    dismissAlertDialog(ZmAlertDialogType.BANDWIDTH_LIMIT_DISABLE_VIDEO);
                }
            }
        });
        liveDataBinder.bindSceneLiveData(activity, activity, liveDataMap);
    }

    /**
     * Dialog-request observers keyed by ZmConfDialogLiveDataType and bound with
     * dialogLiveDataBinder. Most of them forward a validated payload to a dialog class or to one
     * of the helpers below.
     */
    private void observeConfDialogLiveData(ZMActivity activity) {
        HashMap<ZmConfDialogLiveDataType, Observer> liveDataMap = new HashMap<>();
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_TOAST_TIP, new Observer<ToastTipInfo>() {
            @Override
            public void onChanged(ToastTipInfo data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_TOAST_TIP");
                    return;
                }
                ToastTipDialog.show(activity.getSupportFragmentManager(), data);
            }
        });
        // Here a null name is a valid signal that hides the raise-hand tip, not an error to
        // report.
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_RAISE_HAND_TIP, new Observer<String>() {
            @Override
            public void onChanged(String name) {
                if (name == null) {
                    hideRaiseHandTip();
                } else {
                    showRaiseHandTip(name);
                }
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_SHARE_START_FAILED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                FragmentActivity activity = getActivity();
                if (activity == null || data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_START_FAILED");
                    return;
                }
                ShareStartFailedDialog.show(activity, activity.getSupportFragmentManager(), data, true);
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_NORMAL_MESSAGE_TIP, new Observer<TipMessage>() {
            @Override
            public void onChanged(TipMessage tipMessage) {
                FragmentActivity activity = getActivity();
                if (tipMessage == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_NORMAL_MESSAGE_TIP");
                    return;
                }
                TipDialogs.showTipMessage(activity.getSupportFragmentManager(), tipMessage);
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_POLLING_RETRIEVE_DOC_FAILED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_POLLING_RETRIEVE_DOC_FAILED");
                    return;
                }
                showPollingFetchError(data);
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_SWITCH_CALL_DIALOG, new Observer<ZMSwitchCallConfIntentWrapper>() {
            @Override
            public void onChanged(ZMSwitchCallConfIntentWrapper data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_SWITCH_CALL_DIALOG");
                    return;
                }
                // A ZmSwitchCallDialog is created through the SwitchCallDialog type. The wrapper's
                // screen name, URL action, start flag and confidence flag become its arguments
                // under the keys "screenName", "urlAction", "isStart" and "confidence".
                SwitchCallDialog switchCallDialog = new ZmSwitchCallDialog();
                Bundle bundle = new Bundle();
                bundle.putString("screenName", data.getmScreenName());
                bundle.putString("urlAction", data.getmUrlAction());
                bundle.putBoolean("isStart", data.isStart());
                bundle.putBoolean("confidence", data.isConfidence());
                switchCallDialog.setArguments(bundle);
                switchCallDialog.show(activity.getSupportFragmentManager(), SwitchCallDialog.class.getName());
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_NEW_INCOMING_CALL_DIALOG, new Observer<PTAppProtos.InvitationItem>() {
            @Override
            public void onChanged(PTAppProtos.InvitationItem invitationItem) {
                ZMActivity activity = getActivity();
                if (invitationItem == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_NEW_INCOMING_CALL_DIALOG");
                    return;
                }
                NewIncomingCallDialog.show(activity, invitationItem);
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_CANNOT_UNMUTE_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CANNOT_UNMUTE_DIALOG");
                    return;
                }
                CannotUnmuteDialog.show(activity.getSupportFragmentManager());
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_CMR_FULL_STORAGE_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CMR_FULL_STORAGE_DIALOG");
                    return;
                }
                new CmrFullStorageDialog().show(activity.getSupportFragmentManager(), CmrFullStorageDialog.class.getName());
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_CHECK_CMRPRIVILEGE_ERROR_MESSAGE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CHECK_CMRPRIVILEGE_ERROR_MESSAGE");
                    return;
                }
                showRecordStartCameraErrorDialog();
            }
        });
        // Shows a toast only when ToastViewModel exists, because the toast's on-top flag comes
        // from its config. The SHOW_START_CAMERA_FAILED observer below instead goes through the
        // permission check.
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED_USING_TOAST, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_START_CAMERA_FAILED");
                    return;
                }
                ToastViewModel toastViewModel = (ToastViewModel) ConfViewModelProvider.getInstance().get(activity, ToastViewModel.class.getName());
                if (toastViewModel == null) {return;}

                ZMToast.show(activity.getApplicationContext(),
                        activity.getString(R.string.zm_alert_start_camera_failed_title),
                        1, null, 0,
                        toastViewModel.getToastConfig().isOnTop());
            }
        });
        // Uses the Boolean only for the null check. checkCameraPermission then either requests
        // CAMERA or shows the failure alert, and it throws if the activity is not a permission
        // activity.
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_START_CAMERA_FAILED");
                    return;
                }
                checkCameraPermission();
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_CANNOT_START_VIDEO_DIALOG, new Observer<Integer>() {
            @Override
            public void onChanged(Integer message) {
                FragmentActivity activity = getActivity();
                if (message == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CANNOT_START_VIDEO_DIALOG");
                    return;
                }
                CannotStartVideoDialog.show(activity.getSupportFragmentManager(), message);
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_DIALOG_FRAGMENT, new Observer<DialogFragmentInfo>() {
            @Override
            public void onChanged(DialogFragmentInfo dialogFragmentInfo) {
                if (dialogFragmentInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_DIALOG_FRAGMENT");
                    return;
                }
                showDialogFragment(dialogFragmentInfo);
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_ALERT_DIALOG, new Observer<AlertDialogInfo>() {
            @Override
            public void onChanged(AlertDialogInfo alertDialogInfo) {
                if (alertDialogInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_ALERT_DIALOG");
                    return;
                }
                showAlertDialog(alertDialogInfo);
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.HIDE_NEW_INCOMING_CALL_DIALOG, new Observer<Long>() {
            @Override
            public void onChanged(Long data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("HIDE_NEW_INCOMING_CALL_DIALOG");
                    return;
                }
                NewIncomingCallDialog.dismiss(activity, data);
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_REAL_NAME_CONFIRM_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_REAL_NAME_CONFIRM_DIALOG");
                    return;
                }
                RealNameConfirmDialog.show(activity);
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_ALERT_FREE_MEETING_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_ALERT_FREE_MEETING_DIALOG");
                    return;
                }
                AlertFreeMeetingDialog.show(activity.getSupportFragmentManager(), data);
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_PAYER_REMINDER_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_PAYER_REMINDER_DIALOG");
                    return;
                }
                showPayerReminder(data);
            }
        });
        // The Long user id is formatted into the no-host message, and a new SimpleMessageDialog is
        // shown under its class name each time.
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_CONF_NOHOST_DIALOG, new Observer<Long>() {
            @Override
            public void onChanged(Long userId) {
                ZMActivity activity = getActivity();
                if (userId == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CONF_NOHOST_DIALOG");
                    return;
                }
                SimpleMessageDialog.newInstance(activity.getString(R.string.zm_msg_conf_no_host, userId)).show(activity.getSupportFragmentManager(), SimpleMessageDialog.class.getName());
            }
        });
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_CLOSE_OTHER_MEETING_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CLOSE_OTHER_MEETING_DIALOG");
                    return;
                }
                CloseOtherMeetingDialog.show(activity.getSupportFragmentManager());
            }
        });
        // A key-not-ready event shows the cached unable-to-record dialog, so repeated events reuse
        // one instance.
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_CONF_KMS_KEY_NOT_READY_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CONF_KMS_KEY_NOT_READY_DIALOG");
                    return;
                }
                showUnableToRecordDialog();
            }
        });
        // The String payload is the fragment tag. HIDE_WAITING_DIALOG must therefore carry the
        // same string as the SHOW_WAITING_DIALOG it is meant to close.
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_WAITING_DIALOG, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                if (type == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_WAITING_DIALOG");
                    return;
                }
                showWaitingDialog(type);
            }
        });

        liveDataMap.put(ZmConfDialogLiveDataType.HIDE_WAITING_DIALOG, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                if (type == null) {
                    ZmExceptionDumpUtils.throwNullPointException("HIDE_WAITING_DIALOG");
                    return;
                }
                dismissWaitingDialog(type);
            }
        });

        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_VERIFY_HOST_KEY_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_VERIFY_HOST_KEY_DIALOG");
                    return;
                }
                showVerifyHostKeyDialog();
            }
        });

        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_CONF_ALLOW_TALK_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                FragmentActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_VERIFY_HOST_KEY_DIALOG");
                    return;
                }
                showAllowTalkDialog(data);
            }
        });

        // No null check here. showAudioConferenceMessage returns on a null message.
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_SELF_TELEPHONE_INFO, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                showAudioConferenceMessage(data);
            }
        });

        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_CALL_ROOM_FAIL, new Observer<CallRoomFailInfo>() {
            @Override
            public void onChanged(CallRoomFailInfo data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CALL_ROOM_FAIL");
                    return;
                }
                showCallRoomFailDialog(data);
            }
        });

        // Shows one LiveTranscriptRequestDialog for each request in the model's list, then clears
        // the list that was iterated. A missing TranscriptionViewModel shows nothing.
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_LIVE_TRANSCRIPTION_REQUEST_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_LIVE_TRANSCRIPTION_REQUEST_DIALOG");
                    return;
                }
                TranscriptionViewModel transcriptionViewModel = (TranscriptionViewModel)
                        ConfViewModelProvider.getInstance().get(activity, TranscriptionViewModel.class.getName());
                if (transcriptionViewModel != null) {
                    List<LiveTranscriptRequest> requestList = transcriptionViewModel.getTranscriptRequests();
                    for (LiveTranscriptRequest request : requestList) {
                        LiveTranscriptRequestDialog.show(activity, request);
                    }
                    requestList.clear();
                }
            }
        });

        // The Integer payload is the title resource id. It takes effect only when startVideoDialog
        // is first built.
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_ASK_START_VIDEO_DLG, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_ASK_START_VIDEO_DLG");
                    return;
                }
                showStartVideoDialog(data);
            }
        });

        dialogLiveDataBinder.bindDialogLiveData(activity, activity, liveDataMap);
    }

    /**
     * Conference-state observers bound with bindConfLiveData: video start, view-mode changes and
     * temp-tip dismissal.
     */
    private void observeConfLiveData(ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> liveDataMap = new HashMap<>();
        liveDataMap.put(ZmConfLiveDataType.MY_VIDEO_STARTED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("MY_VIDEO_STARTED");
                    return;
                }
                // Passes the activity and 1 to the virtual background manager's forced-background
                // tip check. The Boolean payload only has to be non-null.
                ZmVirtualBackgroundMgr.getInstance().checkShowForceVBTips(activity, 1);
            }
        });
        liveDataMap.put(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED, new Observer<ZmConfViewMode>() {
            @Override
            public void onChanged(ZmConfViewMode data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_CONF_VIEW_MODE_CHANGED");
                    return;
                }
                handleSilentViewMode(data);
            }
        });
        liveDataMap.put(ZmConfLiveDataType.DISMISS_TEMP_TIPS, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("DISMISS_TEMP_TIPS");
                    return;
                }
                dismissTempTips();
            }
        });
        liveDataBinder.bindConfLiveData(activity, activity, liveDataMap);
    }

    /**
     * The poll id is formatted into the title. The alert goes through showAlertDialog under
     * POLLING_RETRIEVE_DOC_FAILED, so a newer failure replaces the old alert instead of stacking.
     */
    private void showPollingFetchError(int pollingID) {
        Context context = getActivity();
        if (context == null) {
            ZmExceptionDumpUtils.throwNullPointException("showPollingReadDocFailed");
            return;
        }
        String msg = context.getString(
                R.string.zm_polling_msg_failed_to_fetch_poll,
                pollingID);

        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(context)
                .setTitle(msg)
                .setCancelable(true)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
        showAlertDialog(new AlertDialogInfo(builder, ZmAlertDialogType.POLLING_RETRIEVE_DOC_FAILED));
    }

    /**
     * Closes any toast tip first, then opens a non-cancelable alert. Its cancel button just closes
     * it. Call back shows the waiting tip for the room's display name. It then builds a
     * ConfCallInfo from the room address and call option and broadcasts it as event 2 through
     * ZmPtBroadCastReceiver, using the application instance.
     */
    private void showCallRoomFailDialog(CallRoomFailInfo callRoomFailInfo) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ToastTipDialog.dismiss(activity.getSupportFragmentManager());
        new ZMAlertDialog.Builder(activity).setCancelable(false)
                .setTitle(R.string.zm_sip_callout_failed_27110).setMessage(R.string.zm_msg_call_back_103311)
                .setPositiveButton(R.string.zm_lbl_context_menu_call_back,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showInvitationSentTip(callRoomFailInfo.getRoom().getDisplayName());
                                ConfCallInfo confCallInfo = new ConfCallInfo(callRoomFailInfo.getRoom()
                                        .getAddress(), callRoomFailInfo.getCallOption());
                                ZmPtBroadCastReceiver.sendEvent(VideoBoxApplication.getNonNullInstance(),
                                        new BroadcastEvent(2, confCallInfo));

                            }

                        })
                .setNegativeButton(R.string.zm_btn_cancel, null).create().show();
    }

    /**
     * Creates and shows a new PayerReminderDialog under its class name. isExtendToDeadLine is true
     * from the payer-reminder observer and false from the pay-remind command's false branch.
     */
    private void showPayerReminder(boolean isExtendToDeadLine) {
        FragmentActivity activity = getActivity();
        if (activity == null) {return;}
        PayerReminderDialog payerReminderDialog = PayerReminderDialog
                .newInstance(isExtendToDeadLine);
        payerReminderDialog.show(activity.getSupportFragmentManager(), PayerReminderDialog.class.getName());
    }

    /**
     * Type 1 parses an InvitationItem and dismisses the matching incoming-call dialog. Type 2
     * parses one and shows the call-declined tip. A parse failure is logged and leaves the item
     * null, which both helpers treat as nothing to do. Other types are only logged.
     */
    private void onPtCommonEvent(PtCommonEventInfo ptCommonEventParam) {
        ZMLog.d(getLogTag(), "onPtCommonEvent ptCommonEventParam=%s ", ptCommonEventParam.toString());
        switch (ptCommonEventParam.getType()) {
            case 1:
                PTAppProtos.InvitationItem item = null;
                try {
                    item = PTAppProtos.InvitationItem.parseFrom(ptCommonEventParam.getData());
                } catch (InvalidProtocolBufferException e) {
                    ZMLog.e(getLogTag(), e, "parse InvitationItem failed!");
                }
                dismissIncomingCallDialog(item);
                break;

            case 2:
                PTAppProtos.InvitationItem item2 = null;
                try {
                    item2 = PTAppProtos.InvitationItem.parseFrom(ptCommonEventParam.getData());
                } catch (InvalidProtocolBufferException e) {
                    ZMLog.e(getLogTag(), e, "parse InvitationItem failed!");
                }
                showCallDeclinedTip(item2);
                break;
        }
    }

    /**
     * The dialog is shown under the caller's tag, which is how dismissWaitingDialog finds it
     * again. It can be cancelled by the user.
     */
    private void showWaitingDialog(String tag) {
        FragmentActivity activity = getActivity();
        if (activity == null) {return;}
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        WaitingDialog dialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
        dialog.setCancelable(true);
        dialog.show(fm, tag);
    }

    /**
     * Looks the fragment up by tag and casts it to ZMDialogFragment. dismissAllowingStateLoss lets
     * it close even after the activity has saved its state, where a plain dismiss would throw
     * IllegalStateException.
     */
    private void dismissWaitingDialog(String tag) {
        FragmentActivity activity = getActivity();
        if (activity == null) {return;}
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        ZMDialogFragment oldDialog = (ZMDialogFragment) fm.findFragmentByTag(tag);
        if (oldDialog != null) {
            oldDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Dismisses three kinds of temporary dialog in turn: the temp tip, the share-start-failure
     * dialog and TempDialog. All three use the activity's fragment manager.
     */
    private void dismissTempTips() {
        FragmentActivity activity = getActivity();
        if (activity == null) {return;}
        FragmentManager fm = activity.getSupportFragmentManager();
        TempTipDialog.dismiss(fm);
        ShareStartFailedDialog.dismiss(fm);
        TempDialog.dismiss(fm);
    }


    /**
     * Always removes the spinner first. Example: error code 0 only closes it, while code 5 also
     * shows HostKeyErrorDialog. Without an activity, the method returns before touching the
     * spinner.
     */
    private void onVerifyHostKeyStatus(long errorCode) {
        FragmentActivity activity = getActivity();
        if (activity == null) {return;}
        dismissVerifyHostKeyDialog();
        if (errorCode != 0) {
            HostKeyErrorDialog.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Binds the archive-error observer through liveDataBinder.bindDialogLiveData rather than
     * dialogLiveDataBinder. A null payload throws NullPointerException.
     */
    private void observeArchiveErrorLiveData(ZMActivity activity) {
        HashMap<ZmConfDialogLiveDataType, Observer> liveDataMap = new HashMap<>();
        liveDataMap.put(ZmConfDialogLiveDataType.SHOW_ARCHIVE_ERROR_DIALOG, new Observer<ArchiveErrorInfo>() {
            @Override
            public void onChanged(ArchiveErrorInfo data) {
                if (data == null) {
                    throw new NullPointerException("SHOW_ARCHIVE_ERROR_DIALOG");
                }
                // Passes ArchiveErrorInfo.isRetryable() as handleArchiveStatus's automatically
                // argument and the error id as its userId argument.
                handleArchiveStatus(data.isRetryable(), data.getErrorId());
            }
        });
        liveDataBinder.bindDialogLiveData(activity, activity, liveDataMap);
    }

}
