/*
 * Turns join-time confirmation events into dialogs, and feeds the user's answers back into the
 * join flow. attach registers two observer maps against the activity: one keyed by conference UI
 * command type and one keyed by join-confirm data type. Each observer first checks its payload and
 * the current activity. If either is null, it reports this through ZmExceptionDumpUtils and
 * returns; otherwise it shows a dialog or calls a private helper. The helpers look up
 * ConfirmModel, SceneViewModel and a picture-in-picture view-mode model on each call, and call the
 * default conference instance, so answers move the join forward or leave the meeting.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.content.Context;
import android.content.DialogInterface;
import android.view.accessibility.AccessibilityManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.common.IntegerParam;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.model.parceable.NameAndPasswordParams;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.dialog.NamePassCodeDialog;
import com.belrozo.videobox.conference.ui.dialog.PreviewVideoDialog;
import com.belrozo.videobox.conference.ui.dialog.RealNameAuthDialog;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmJoinConfirmMLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.PipModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfirmModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipViewModeModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.SceneViewModel;
import com.belrozo.videobox.dialog.NetErrorDialog;
import com.belrozo.videobox.dialog.CdprConfirmDialog;
import com.belrozo.videobox.dialog.MultiVanityUrlsDialog;
import com.belrozo.videobox.dialog.ZoomJoinDisclaimerDialog;
import com.belrozo.videobox.dialog.UnreliableVanityUrlDialog;
import com.belrozo.videobox.dialog.GdprConfirmDialog;
import com.belrozo.videobox.dialog.UnmuteAudioPrivacyDialog;
import com.belrozo.videobox.dialog.WebinarDisclaimerDialog;
import com.belrozo.videobox.fragment.PrivacyDisclaimerDialog;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.BroadcastMessage;
import us.zoom.proguard.GdprDialogInfo;
import us.zoom.proguard.MeetingInfoResult;
import us.zoom.proguard.PasswordValidateResult;
import us.zoom.proguard.ConfActivityHost;
import us.zoom.proguard.ConfActivityUtils;
import us.zoom.videomeetings.R;

/**
 * 入会前确认
 */
class JoinConfirmProxy extends BaseDialogUIProxy {

    /**
     * Guest-login dialog created on the first SHOW_GUEST_PARTICIPANT_LOGIN_WHEN_JOIN event and
     * then reused, so repeated events re-show one instance instead of stacking copies. It is the
     * only dialog kept in a field; every other dialog here is built or shown fresh per event.
     */
    private ZMAlertDialog alertDialog;

    @Override
    protected String getTag() {
        // Tag handed to the base proxy; it does not match the class name.
        return "ZmJoinConfirmUIProxy";
    }

    @Override
    public void attach(ZMActivity activity) {
        // The base attach runs before any observer is registered; both registration methods below
        // use getActivity() and the inherited live data fields.
        super.attach(activity);

        // 会议UI命令LiveData注册
        observeConfirmCmds(activity);

        // 入会确认LiveData注册
        observeJoinConfirmData(activity);
    }

    private void observeConfirmCmds(ZMActivity activity) {
        // The map holds raw Observer values so handlers for different payload types fit in one
        // map. Each anonymous observer's generic type must match what is posted for its key, or
        // onChanged fails with a ClassCastException when the value arrives.
        HashMap<ZmConfUICmdType, Observer> map = new HashMap<>();
        // 不可信vanity url需要二次确认
        map.put(ZmConfUICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL, new Observer<CustomizeInfo>() {
            @Override
            public void onChanged(CustomizeInfo customizeInfo) {
                FragmentActivity activity = getActivity();
                // Shared pattern for most handlers below: a null payload or a missing activity is
                // reported with the command name as its label, and nothing is shown.
                if (customizeInfo == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_UNRELIABLE_VANITY_URL");
                    return;
                }
                UnreliableVanityUrlDialog.show(activity.getSupportFragmentManager(), customizeInfo);
            }
        });

        // 需维护多个vanity url
        map.put(ZmConfUICmdType.JB_CONFIRM_MULTI_VANITY_URLS, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                FragmentActivity activity = getActivity();
                // Only null is rejected, so a posted false still opens the dialog; the Boolean
                // acts purely as a trigger.
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_MULTI_VANITY_URLS");
                    return;
                }
                MultiVanityUrlsDialog.show(activity.getSupportFragmentManager());
            }
        });

        // 校验会议信息
        map.put(ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // RealNameAuthDialog takes the activity itself. The name/password paths further
                // down dismiss it before opening NamePassCodeDialog.
                ZMActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_VERIFY_MEETING_INFO");
                    return;
                }
                RealNameAuthDialog.show(activity);
            }
        });

        // 会议信息校验：密码、名字等
        map.put(ZmConfUICmdType.JB_CONFIRM_MEETING_INFO, new Observer<MeetingInfoResult>() {
            @Override
            public void onChanged(MeetingInfoResult info) {
                if (info == null) {
                    ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_MEETING_INFO");
                    return;
                }
                // The activity is not checked here; handleMeetingInfo returns silently when it is
                // null.
                handleMeetingInfo(info);
            }
        });

        // 密码校验结果
        map.put(ZmConfUICmdType.JB_CONFIRM_PASSWORD_VALIDATE_RESULT, new Observer<PasswordValidateResult>() {
            @Override
            public void onChanged(PasswordValidateResult passValid) {
                if (passValid == null) {
                    ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_PASSWORD_VALIDATE_RESULT");
                    return;
                }
                handlePasswordValidate(passValid);
            }
        });

        // 会议状态确认
        map.put(ZmConfUICmdType.JB_CONFIRM_MEETING_STATUS, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean notToJoin) {
                // The Boolean's value is never read; any non-null post triggers
                // confirmMeetingStatus.
                if (notToJoin == null) {
                    ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_MEETING_STATUS");
                    return;
                }
                // ConfirmModel is looked up by class name on every event rather than held in a
                // field. A null model is reported and the event is dropped.
                final ConfirmModel confirmModel = (ConfirmModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), ConfirmModel.class.getName());
                if (confirmModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("confirmModel");
                    return;
                }
                confirmModel.confirmMeetingStatus();
            }
        });
        // Registers every command observer in one call, passing the activity for both arguments.
        confUICmdLiveData.addConfUICmdObservers(activity, activity, map);
    }

    private void observeJoinConfirmData(ZMActivity activity) {
        HashMap<ZmJoinConfirmMLiveDataType, Observer> map = new HashMap<>();
        // 显示入会前隐私安全声明
        map.put(ZmJoinConfirmMLiveDataType.SHOW_PRIVACY_DISCLAIMER, new Observer<CustomizeInfo>() {
            @Override
            public void onChanged(CustomizeInfo customizeInfo) {
                ZMActivity activity = getActivity();
                if (activity == null || customizeInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_PRIVACY_DISCLAIMER");
                    return;
                }
                PrivacyDisclaimerDialog.show(activity, customizeInfo);
            }
        });

        // 显示网络错误提示
        map.put(ZmJoinConfirmMLiveDataType.SHOW_NET_ERROR_DIALOG, new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                ZMActivity activity = getActivity();
                // The null check runs before forwarding, so NetErrorDialog never receives an
                // absent error code.
                if (errorCode == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_NET_ERROR_DIALOG");
                    return;
                }
                NetErrorDialog.show(activity, errorCode);
            }
        });

        // 显示入会webinar免责声明
        map.put(ZmJoinConfirmMLiveDataType.SHOW_JOIN_WEBINAR_DISCLAIMER, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                FragmentActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_JOIN_WEBINAR_DISCLAIMER");
                    return;
                }
                WebinarDisclaimerDialog.show(activity.getSupportFragmentManager());
            }
        });

        // 显示OnZoom入会免责声明
        map.put(ZmJoinConfirmMLiveDataType.SHOW_ON_ZOOM_JOIN_DISCLAIMER, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                FragmentActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_ON_ZOOM_JOIN_DISCLAIMER");
                    return;
                }
                ZoomJoinDisclaimerDialog.show(activity.getSupportFragmentManager());
            }
        });

        // 入会需登录确认
        map.put(ZmJoinConfirmMLiveDataType.SHOW_LOGIN_WHEN_JOIN, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_LOGIN_WHEN_JOIN");
                    return;
                }
                // The Boolean only triggers the dialog. showAuthFailDialog builds a new dialog on
                // every event, unlike the cached guest dialog.
                showAuthFailDialog();
            }
        });

        // 入会密码确认
        map.put(ZmJoinConfirmMLiveDataType.SHOW_NAME_PASSWORD, new Observer<NameAndPasswordParams>() {
            @Override
            public void onChanged(NameAndPasswordParams data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_NAME_PASSWORD");
                    return;
                }
                // The posted params are passed through unchanged. handleMeetingInfo and
                // handlePasswordValidate build their own params instead.
                showNamePasswordDialog(data);
            }
        });

        // 入会CDPR确认
        map.put(ZmJoinConfirmMLiveDataType.SHOW_CDPR_CONFIRM_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (activity == null || show == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CDPR_CONFIRM_DIALOG");
                    return;
                }
                CdprConfirmDialog.show(activity);
            }
        });

        // 入会GDPR确认
        map.put(ZmJoinConfirmMLiveDataType.SHOW_GDPR_CONFIRM_DIALOG, new Observer<GdprDialogInfo>() {
            @Override
            public void onChanged(GdprDialogInfo info) {
                ZMActivity activity = getActivity();
                if (activity == null || info == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_GDPR_CONFIRM_DIALOG");
                    return;
                }
                // Any GDPR dialog already in the fragment manager is dismissed first. A second
                // event therefore replaces the visible dialog with the latest title, message and
                // links instead of adding another.
                GdprConfirmDialog dialog = GdprConfirmDialog.findDialog(activity.getSupportFragmentManager());
                if (dialog != null) {
                    dialog.dismiss();
                }
                GdprConfirmDialog.show(activity, info.getTitle(), info.getMessage(), info.getPrivacyUrl(),
                        info.getTermsUrl());
            }
        });

        // 入会是否登录作为访客
        map.put(ZmJoinConfirmMLiveDataType.SHOW_GUEST_PARTICIPANT_LOGIN_WHEN_JOIN, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_GUEST_PARTICIPANT_LOGIN_WHEN_JOIN");
                    return;
                }
                showJoinAsGuestDialog();
            }
        });

        // 入会是否需要解除静音确认
        map.put(ZmJoinConfirmMLiveDataType.SHOW_UNMUTE_AUDIO_PRIVACY_WHEN_JOIN_MEETING, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                FragmentActivity activity = getActivity();
                // Only the activity is checked; text reaches UnmuteAudioPrivacyDialog as posted,
                // including null.
                if (activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_UNMUTE_AUDIO_PRIVACY_WHEN_JOIN_MEETING");
                    return;
                }
                UnmuteAudioPrivacyDialog.show(activity.getSupportFragmentManager(), text);
            }
        });

        // 入会前视频预览
        map.put(ZmJoinConfirmMLiveDataType.SHOW_PREVIEW_VIDEO_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (activity == null || show == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_PREVIEW_VIDEO_DIALOG");
                    return;
                }
                PreviewVideoDialog.show(activity);
            }
        });

        // Same registration shape as for commands, this time for the join-confirm data types.
        joinConfirmLiveData.addJoinConfirmObservers(activity, activity, map);
    }

    // 入会是否需要登录作为访客
    private void showJoinAsGuestDialog() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The first call builds and shows the dialog with the activity current at that moment.
        // Later calls re-show that instance only when it is hidden, so an event arriving while it
        // is visible changes nothing.
        if (alertDialog == null) {
            // Non-cancelable, so back and outside taps do nothing. The user must pick one of three
            // vertically stacked choices: sign in, join as guest, or cancel and leave.
            alertDialog = new ZMAlertDialog.Builder(activity)
                    .setVerticalOptionStyle(true)
                    .setMessage(R.string.zm_alert_join_tip_87408)
                    .setTitle(R.string.zm_alert_join_the_meeting_title_87408)
                    .setCancelable(false)
                    .setPositiveButton(R.string.zm_alert_sign_in_to_join_title_87408,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Sends a broadcast built from fixed values to the app's
                                    // receiver before asking the conference instance to log in for
                                    // a guest join.
                                    ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
                                            new BroadcastMessage(13, new IntegerParam(47)));
                                    ConfInstManager.getInstance().getDefaultConfInst().loginToJoinMeetingForGuest();
                                }
                            })
                    .setNeutralButton(R.string.zm_btn_join_as_guest_87408,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ConfInstManager.getInstance().getDefaultConfInst().continueJoinAsGuest();
                                }
                            })
                    .setNegativeButton(R.string.zm_btn_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The leave reason goes to the conference instance first. The
                                    // actual leave happens only when the current activity is a
                                    // ConfActivityHost; otherwise only the reason is sent.
                                    ConfInstManager.getInstance().getDefaultConfInst().notifyConfLeaveReason(
                                            String.valueOf(1), true);
                                    ZMActivity activity = getActivity();
                                    if (activity instanceof ConfActivityHost) {
                                        ConfActivityUtils.leaveMeeting((ConfActivityHost) activity);
                                    }
                                }
                            }).create();
            alertDialog.show();
        } else if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    // 身份校验失败，对登录用户和非登录用户分别处理
    private void showAuthFailDialog() {
        // The activity serves as Context for string lookups and the dialog. The method exits
        // silently when there is no activity or no default conference context.
        Context context = getActivity();
        if (context == null) {
            return;
        }
        IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
        if (confContext == null) {
            return;
        }
        String title;
        String message;
        String positive;
        // The two branches differ only in title and positive label. Both use the same message
        // string, and the positive button calls loginToJoinMeeting in either case.
        if (confContext.isConfUserLogin()) {
            // 已登录，提示切换账号
            title = context.getString(R.string.zm_join_auth_fail_switch_title_164979);
            message = context.getString(R.string.zm_join_auth_fail_msg_164979);
            positive = context.getString(R.string.zm_switch_account_129757);
        } else {
            // 非登录用户
            title = context.getString(R.string.zm_join_auth_fail_sign_title_164979);
            message = context.getString(R.string.zm_join_auth_fail_msg_164979);
            positive = context.getString(R.string.zm_btn_login);
        }

        // This local shadows the field and is never stored, so each call makes a new dialog;
        // several SHOW_LOGIN_WHEN_JOIN events can leave several open.
        ZMAlertDialog alertDialog = new ZMAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ConfInstManager.getInstance().getDefaultConfInst().loginToJoinMeeting();
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ZMActivity activity = getActivity();
                        if (activity instanceof ConfActivityHost) {
                            ConfActivityUtils.leaveMeeting((ConfActivityHost) activity);
                        }
                    }
                })
                .create();
        // Back dismisses the dialog, but outside touches do not. Dismissing with back runs neither
        // button listener, so the user neither logs in nor leaves.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    // 入会密码确认
    private void showNamePasswordDialog(NameAndPasswordParams data) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Closes any real-name dialog first, so it and the name/password dialog are not on screen
        // together.
        RealNameAuthDialog.dismissAndRestoreOrientation(activity, true);
        NamePassCodeDialog.showWithParams(activity, data);
    }

    // 会议信息校验：密码、名字等
    private void handleMeetingInfo(MeetingInfoResult info) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ConfirmModel confirmModel = (ConfirmModel) ConfViewModelProvider.getInstance()
                .getViewModel(activity, ConfirmModel.class.getName());
        if (confirmModel == null) {
            return;
        }
        // Invalid info is ignored completely: no dialog, no model update, and the scene model is
        // not notified.
        if (info.isValid()) {
            if (info.isNeedConfirm()) {
                // 校验密码，名称等
                RealNameAuthDialog.dismissAndRestoreOrientation(activity, true);
                NameAndPasswordParams joinParams = new NameAndPasswordParams();
                // With the name hidden, only the password input is offered. No screen name is
                // filled in and nameRequired is left untouched.
                if (info.isNameHidden()) {
                    joinParams.setShowNameInput(false);
                } else {
                    // 名字
                    String name = PreferenceUtil.readStringValue("screen_name", "");
                    joinParams.setScreenName(name);
                    confirmModel.setNameRequired(true);
                }
                NamePassCodeDialog.showWithParams(activity, joinParams);
            } else {
                // No dialog is needed here. Only when the name is visible and touch exploration is
                // on does the join confirm itself. For example, with an empty cached name it calls
                // confirmPasswordAndName("", Mainboard.getDeviceDefaultName()); with a cached
                // "Ann" it passes "Ann".
                if (!info.isNameHidden()) {
                    AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    String cachedName = PreferenceUtil.readStringValue("screen_name", "");
                    // 开启触摸浏览时直接用缓存名字或设备名入会
                    if (manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled()) {
                        confirmModel.confirmPasswordAndName("", ZmStringUtils.isEmptyOrNull(cachedName) ? Mainboard.getDeviceDefaultName() : cachedName);
                    }
                }
            }
            // Runs after every valid info, whether or not a dialog was opened. It fetches the
            // activity again through getActivity() rather than using the local one.
            SceneViewModel sceneModel = (SceneViewModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), SceneViewModel.class.getName());
            if (sceneModel != null) {
                sceneModel.onMeetingInfoChecked();
            }
        }
    }

    // 密码校验结果
    private void handlePasswordValidate(PasswordValidateResult passValid) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Valid and waiting switches to WAITING_JOIN_VIEW; valid and not waiting does nothing
        // further here.
        if (passValid.isPasswordValid()) {
            if (passValid.isWaitingJoin()) {
                // The model registered under PipModel's class name is cast to PipViewModeModel;
                // when none is found, the view mode stays as it is.
                final PipViewModeModel pipModel = (PipViewModeModel) ConfViewModelProvider.getInstance()
                        .getViewModel(activity, PipModel.class.getName());
                if (pipModel != null) {
                    pipModel.switchViewMode(ZmConfViewMode.WAITING_JOIN_VIEW);
                }
            }
        } else {
            RealNameAuthDialog.dismissAndRestoreOrientation(activity, true);
            // A wrong password reopens the dialog with the name input hidden and the error flag
            // set, so only the password is asked for again.
            NameAndPasswordParams joinParams = new NameAndPasswordParams();
            joinParams.setShowNameInput(false);
            joinParams.setPasswordError(true);
            NamePassCodeDialog.showWithParams(activity, joinParams);
        }
    }
}
