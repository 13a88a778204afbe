/*
 * Drives the conference screen's dynamic overlay panels: device test, far-end camera control,
 * remote control float panel and cursor, share state and companion mode. The panels are created on
 * demand through one container factory, and all of them attach to this container's content view.
 * On attach, conference, UI command, share and device-test observers are registered on the
 * activity. Each observer checks its payload and then shows, hides or updates one panel. Open
 * camera-control approval dialogs are tracked per requesting user and dismissed on destroy, just
 * before the factory is destroyed.
 */
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfModule;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstSelector;
import com.belrozo.videobox.conference.helper.ConfPipHelper;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.container.ConfStateContainer;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfViewStateViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ShareSceneViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.FeccControlRequest;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;
import com.belrozo.videobox.utils.meeting.MeetingStateUtil;

import java.util.ArrayList;
import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.ConfStatus;
import us.zoom.proguard.FeccRefreshInfo;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserShareViewUi;
import us.zoom.videomeetings.R;

public class DynamicContentContainer extends ConfStateContainer {
    /**
     * Open camera-control approval dialogs, keyed by the requesting user's id. This holds at most
     * one dialog per user. Entries are added just before a dialog is shown and removed by that
     * dialog's dismiss listener.
     */
    private final HashMap<Long, ZMAlertDialog> dialogs = new HashMap<>();

    /**
     * Creates and caches the panel containers by layout id. Every panel this class shows, hides or
     * looks up goes through this one instance, so getContainer returns null or a non-matching type
     * until show has been called for that layout.
     */
    private DynamicContainerFactory containerFactory = new DynamicContainerFactory() {

        @Override
        protected ViewGroup getDefaultViewGroup() {
            return contentView;
        }

        @Override
        protected ViewGroup getViewGroup(int layoutId) {
            // A layout id that is not registered in layoutIds (the lookup returns 0) is passed to
            // the exception dump helper. If that call returns, null is returned instead of a
            // parent view.
            if (layoutIds.get(layoutId) == 0) {
                ZmExceptionDumpUtils.throwNullPointException(
                        "ZmDynamicContentContainerFactory getViewGroup");
                return null;
            }

            // All six known panel layouts share the same parent, contentView. Any other registered
            // id falls to the else branch and is reported the same way as an unregistered one.
            if (layoutId == R.layout.zm_dynamic_fecc_panel) {
                return contentView;
            } else if (layoutId == R.layout.zm_dynamic_rc_float_panel) {
                return contentView;
            } else if (layoutId == R.layout.zm_dynamic_rc_mouse) {
                return contentView;
            } else if (layoutId == R.layout.zm_dynamic_view_share_state_panel) {
                return contentView;
            } else if (layoutId == R.layout.zm_conf_state_companion_mode) {
                return contentView;
            } else if (layoutId == R.layout.zm_dynamic_view_device_test_state_panel) {
                return contentView;
            } else {
                ZmExceptionDumpUtils.throwNullPointException(
                        "ZmDynamicContentContainerFactory getViewGroup");
            }
            return null;
        }

        @Override
        protected String getTag() {
            return "ZmDynamicContentContainers";
        }
    };

    /**
     * Shows the device test panel at once if the conference is already in device test mode. It
     * also registers for the command that asks for it later. Both paths end in showDeviceTest.
     */
    private void initDeviceTestLiveData(@NonNull ZMActivity activity) {
        ZMLog.i(getTag(), "CMD_AUTO_SHOW_DEVICE_WIZARD initDeviceTestLiveData");
        SparseArray<Observer> cmdObservers = new SparseArray<>();
        // Keyed by the numeric command id 39. The log text labels it the auto device wizard
        // command. Any non-null value, true or false, opens the device test, because the flag is
        // never read.
        cmdObservers.put(39, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShow) {
                // Unlike the other observers in this class, a null payload here throws a plain
                // NullPointerException instead of going through the exception dump helper.
                if (isShow == null) {
                    throw new NullPointerException("CMD_AUTO_SHOW_DEVICE_WIZARD");
                }
                ZMLog.i(getTag(), "CMD_AUTO_SHOW_DEVICE_WIZARD");
                showDeviceTest();
            }
        });

        if (ConfDataHelper.getInstance().isDeviceTestMode()) {
            showDeviceTest();
        }
        confLiveDataBinder.observeCmd(activity,
                activity,
                cmdObservers);
    }

    /**
     * Maps share events to the panel updates below. Most handlers report a null payload or a
     * missing activity through the exception dump helper, then do nothing further.
     */
    private void initShareLiveData(@NonNull ZMActivity activity) {
        HashMap<ZmShareLiveDataType, Observer> liveDataHashMap = new HashMap<>();

        // Both my share status and another user's share status feed the same flag into
        // updateCompanionMode. Sharing from either side therefore hides the companion-mode panel,
        // and stopping it may bring the panel back.
        liveDataHashMap.put(ZmShareLiveDataType.SHARE_EVENT_MY_SHARE_STATUS_CHANGED,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isOn) {
                        if (isOn == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "SHARE_EVENT_MY_SHARE_STATUS_CHANGED");
                            return;
                        }
                        updateCompanionMode(isOn);
                    }
                });

        liveDataHashMap.put(ZmShareLiveDataType.SHARE_EVENT_OTHER_SHARE_STATUS_CHANGED,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isOn) {
                        if (isOn == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "SHARE_EVENT_OTHER_SHARE_STATUS_CHANGED");
                            return;
                        }
                        updateCompanionMode(isOn);
                    }
                });

        liveDataHashMap.put(ZmShareLiveDataType.ON_USER_GET_REMOTE_CONTROL_PRIVILEGE,
                new Observer<UserEventInfo>() {
                    @Override
                    public void onChanged(@Nullable UserEventInfo userEventInfo) {
                        if (userEventInfo == null
                                || getActivity() == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "ON_USER_GET_REMOTE_CONTROL_PRIVILEGE");
                            return;
                        }
                        updateRemoteControlPrivilege(userEventInfo);
                    }
                });

        liveDataHashMap.put(ZmShareLiveDataType.REMOTE_CONTROL_STARTED,
                new Observer<Long>() {
                    @Override
                    public void onChanged(@Nullable Long userNodeId) {
                        if (userNodeId == null
                                || getActivity() == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "ON_USER_GET_REMOTE_CONTROL_PRIVILEGE");
                            return;
                        }
                        onRemoteControlStarted(userNodeId);
                    }
                });

        // Cursor moves only reach an existing mouse panel. Before updateRemoteControlMouse(true)
        // has created it, the points are dropped.
        liveDataHashMap.put(ZmShareLiveDataType.REMOTE_CONTROL_MOUSE_MOVE_TO,
                new Observer<Point>() {
                    @Override
                    public void onChanged(@Nullable Point point) {
                        if (point == null
                                || getActivity() == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "ON_USER_GET_REMOTE_CONTROL_PRIVILEGE");
                            return;
                        }
                        moveRemoteControlMouse(point);
                    }
                });

        liveDataHashMap.put(ZmShareLiveDataType.SHOW_SHARE_WAIT,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isOn) {
                        if (isOn == null
                                || getActivity() == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "ON_USER_GET_REMOTE_CONTROL_PRIVILEGE");
                            return;
                        }
                        showWaiting(isOn);
                    }
                });

        // The flag value is only null-checked. Both true and false hide the share state panel and
        // the remote control float panel.
        liveDataHashMap.put(ZmShareLiveDataType.SWITCHOUT_FROM_SHARE,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isVisible) {
                        if (isVisible == null
                                || getActivity() == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "SHARE_SETTING_TYPE_CHANGED");
                            return;
                        }
                        // 分享退出，则隐藏分享状态栏
                        containerFactory.hide(R.layout.zm_dynamic_view_share_state_panel);
                        // 分享退出，则隐藏控制栏
                        containerFactory.hide(R.layout.zm_dynamic_rc_float_panel);
                    }
                });

        // The flag is only null-checked. Any non-null value re-renders the share state panel if it
        // exists.
        liveDataHashMap.put(ZmShareLiveDataType.SHARE_UPDATESHARINGTITLE,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isOn) {
                        if (isOn == null
                                || getActivity() == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "SHARE_UPDATESHARINGTITLE");
                            return;
                        }
                        refreshShareStatePanel();
                    }
                });

        shareLiveDataBinder.observeShareLiveData(
                activity,
                activity,
                liveDataHashMap);
    }

    /**
     * Builds the text for the share-waiting banner. It uses the conference instance and share
     * source chosen for the current screen, which may or may not be the picture-in-picture
     * activity. It returns null when the sharing user cannot be found, and showWaiting then leaves
     * the panel alone.
     */
    @Nullable
    private String buildWaitingMessage() {
        boolean isPip = getActivity() instanceof ZmConfPipActivity;
        IConfInst confInst = ConfInstManager.getInstance().getConfInst(
                ConfInstSelector.getInstance().getConfInstType(isPip));
        CmmUser user = confInst.getUserById(
                ConfInstSelector.getInstance().getShareSource(isPip).getUserId());
        if (user == null) {
            return null;
        }
        String userName = ZmStringUtils.safeString(user.getScreenName());
        Context context = VideoBoxApplication.getNonNullInstance();
        // Instance type 2 gets its own message and skips the name-ending check below.
        if (confInst.getConfinstType() == 2) {
            return context.getString(R.string.zm_msg_waiting_share_222609, userName);
        }
        // Case-sensitive check. "James" picks the zm_msg_waiting_share_s variant, while "JAMES" or
        // "Anna" use the plain zm_msg_waiting_share string.
        if (userName.endsWith("s")) {
            return context.getString(R.string.zm_msg_waiting_share_s, userName);
        }
        return context.getString(R.string.zm_msg_waiting_share, userName);
    }

    private void showDeviceTest() {
        ZMLog.i(getTag(), "showDeviceTest, ");
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Asks for camera and microphone with request code 2101. The panel is shown right after,
        // without waiting for the user's answer.
        activity.zm_requestPermissions(
                new String[]{
                        "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO"},
                2101);
        containerFactory.show(activity,
                R.layout.zm_dynamic_view_device_test_state_panel);
    }

    /**
     * Does nothing when the share state panel has not been created yet or is not a
     * ShareStatePanel.
     */
    private void refreshShareStatePanel() {
        ConfStateContainer container = containerFactory.getContainer(
                R.layout.zm_dynamic_view_share_state_panel);
        if (container instanceof ShareStatePanel) {
            ((ShareStatePanel) container).refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Iterates over a copy because each dialog's dismiss listener removes its own entry from
        // dialogs. The map is not modified while it is being looped over.
        for (ZMAlertDialog dialog : new ArrayList<>(dialogs.values())) {
            dialog.dismiss();
        }
        dialogs.clear();
        // Dialogs are closed first, then the panel containers are torn down, and the base class is
        // destroyed last.
        containerFactory.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getTag() {
        return "ZmDynamicContentContainers";
    }

    @Override
    public void onAttach(ViewGroup rootView) {
        // The base attach runs first so that getActivity and contentView are available to the
        // observers set up below. Without an activity, no observers are registered at all.
        super.onAttach(rootView);

        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        initConfLiveData(activity);
        initConfUICmdLiveData(activity);
        initShareLiveData(activity);

        // Visibility is applied before the device-test setup, because that setup may show its
        // panel immediately.
        containerFactory.setVisible(ConfModule.getInstance().isVisible());
        initDeviceTestLiveData(activity);
    }

    @Override
    public void onDetach() {

    }

    /**
     * Forwards straight to the factory, which applies the flag to the panels it manages.
     */
    public void setPanelVisible(boolean visible) {
        containerFactory.setVisible(visible);
    }

    private void initConfUICmdLiveData(@NonNull ZMActivity activity) {
        HashMap<ZmConfUICmdType, Observer> liveDataHashMap = new HashMap<>();

        // The flag is only null-checked. Every non-null value forwards the command to
        // ConfViewStateViewModel.onFeccCmd, and nothing happens if that view model is not
        // available.
        liveDataHashMap.put(ZmConfUICmdType.VIDEO_FECC_CMD,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isON) {
                        if (isON == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "initConfUICmdLiveData VIDEO_FECC_CMD");
                            return;
                        }
                        ConfViewStateViewModel confViewStateViewModel = (ConfViewStateViewModel) ConfViewModelProvider
                                .getInstance()
                                .getViewModel(getActivity(), ConfViewStateViewModel.class.getName());
                        if (confViewStateViewModel != null) {
                            confViewStateViewModel.onFeccCmd();
                        }
                    }
                });

        confLiveDataBinder.observeConfUICmd(activity,
                activity,
                liveDataHashMap);
    }

    private void initConfLiveData(@NonNull ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> liveDataHashMap = new HashMap<>();

        // Any non-null value hides the companion-mode panel. The flag itself is not read.
        liveDataHashMap.put(ZmConfLiveDataType.ON_LEAVE_VIDEO_COMPANION_MODE,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isOn) {
                        if (isOn == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "ON_LEAVE_VIDEO_COMPANION_MODE");
                            return;
                        }
                        containerFactory.hide(R.layout.zm_conf_state_companion_mode);
                    }
                });

        liveDataHashMap.put(ZmConfLiveDataType.FECC_SWITCH_CAMERA_AX,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean front) {
                        ZMActivity activity = getActivity();
                        if (front == null
                                || activity == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "FECC_SWITCH_CAMERA_AX");
                            return;
                        }

                        // Announces which camera was selected, front or back, only when a
                        // spoken-feedback accessibility service is on. Otherwise the event has no
                        // visible effect.
                        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity)) {
                            ZmAccessibilityUtils.announceNoInterruptForAccessibilityCompat(contentView,
                                    front ? R.string.zm_accessibility_selected_front_camera_23059 : R.string.zm_accessibility_selected_back_camera_23059);
                        }
                    }
                });


        liveDataHashMap.put(ZmConfLiveDataType.REFRESH_FECC_UI,
                new Observer<FeccRefreshInfo>() {
                    @Override
                    public void onChanged(@Nullable FeccRefreshInfo info) {
                        if (info == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "REFRESH_FECC_UI");
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }

                        // Hiding needs no user. Showing creates or reveals the FECC panel first,
                        // so that getContainer can then return it and receive the user to control.
                        if (!info.isShow()) {
                            containerFactory.hide(R.layout.zm_dynamic_fecc_panel);
                        } else {
                            containerFactory.show(activity, R.layout.zm_dynamic_fecc_panel);
                            ConfStateContainer container = containerFactory.getContainer(
                                    R.layout.zm_dynamic_fecc_panel);
                            if (container instanceof FeccPanel) {
                                ((FeccPanel) container).setFeccUser(info.getFeccUser());
                            }
                        }

                    }
                });

        liveDataHashMap.put(ZmConfLiveDataType.FECC_USER_REQEST_CONTROL_MY_CAM,
                new Observer<FeccControlRequest>() {
                    @Override
                    public void onChanged(@Nullable FeccControlRequest request) {
                        if (request == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "FECC_USER_REQEST_CONTROL_MY_CAM");
                            return;
                        }

                        // The request goes to showApproveDialog, which ignores it while a dialog
                        // for the same user id is still open.
                        showApproveDialog(request);

                    }
                });

        liveDataHashMap.put(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED,
                new Observer<ZmConfViewMode>() {
                    @Override
                    public void onChanged(@Nullable ZmConfViewMode confViewMode) {
                        ZMActivity activity = getActivity();
                        if (confViewMode == null || activity == null) {
                            ZmExceptionDumpUtils.throwNullPointException(
                                    "ON_CONF_VIEW_MODE_CHANGED");
                            return;
                        }
                        // Only a switch to CONF_VIEW changes the companion panel. Other modes
                        // leave it as it was. Example: in companion mode and not sharing, the
                        // panel is shown and its content refreshed. Otherwise it is hidden.
                        if (confViewMode == ZmConfViewMode.CONF_VIEW) {
                            if (MeetingConfigUtil.isInCompanionMode() && !MeetingStateUtil.isSharing()) {
                                containerFactory.show(activity, R.layout.zm_conf_state_companion_mode);
                                ConfStateContainer container = containerFactory.getContainer(R.layout.zm_conf_state_companion_mode);
                                if (container != null) {
                                    container.refreshContent();
                                }
                            } else {
                                containerFactory.hide(R.layout.zm_conf_state_companion_mode);
                            }
                        }

                    }
                });

        confLiveDataBinder.observeConfLiveData(activity,
                activity,
                liveDataHashMap);
    }

    /**
     * Reacts to a user starting remote control of the visible share. It returns early unless there
     * is an activity, a share session manager, a visible share status of 3 and a conference status
     * for the session's instance type.
     */
    private void onRemoteControlStarted(long userNodeId) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getShareSessionMgr();
        if (shareSessionMgr == null) {
            return;
        }
        if (shareSessionMgr.getVisibleShareStatus() != 3) {
            return;
        }
        int confInstType = shareSessionMgr.getConfinstType();
        ConfStatus confStatus = ConfInstManager.getInstance().getConfStatus(confInstType);
        if (confStatus == null) {
            return;
        }

        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // isRC stays false unless the default instance is the share session's instance and the
        // started user is myself. Example: default instance type differs from the session's type,
        // so the float panel shows with remote control off.
        boolean isRC = false;
        if (confInst.getConfinstType() == confInstType) {
            CmmUser user = confInst.getMyself();
            if (user == null) {
                return;
            }
            isRC = confStatus.isSameUser(confInstType, user.getNodeId(),
                    confInstType, userNodeId);
        }

        // The float panel is shown in both branches. If the share view model or current share view
        // is missing below, the panel stays up without its controlling state being set.
        containerFactory.show(activity, R.layout.zm_dynamic_rc_float_panel);
        ConfStateContainer container = containerFactory.getContainer(R.layout.zm_dynamic_rc_float_panel);
        if (!(container instanceof RemoteControlFloatPanel)) {
            return;
        }

        if (isRC) {
            ShareSceneViewModel shareSceneViewModel = (ShareSceneViewModel) ConfViewModelProvider
                    .getInstance()
                    .getViewModel(activity, ShareSceneViewModel.class.getName());
            if (shareSceneViewModel == null) {
                return;
            }
            UserShareViewUi userShareViewUi = shareSceneViewModel.getShareViewState().getCurrentShareView();
            if (userShareViewUi == null) {
                return;
            }
            ZMLog.d(getTag(),
                    "onRemoteControlStarted: " + userShareViewUi.getRenderInfo());
            // Remote control starts with the render info of the share view currently on screen.
            // The panel is then marked as controlling and the cursor is shown.
            shareSessionMgr.startRemoteControl(userShareViewUi.getRenderInfo());
            ((RemoteControlFloatPanel) container).setRemoteControlling(true);
            updateRemoteControlMouse(true);
        } else {
            ((RemoteControlFloatPanel) container).setRemoteControlling(false);
            updateRemoteControlMouse(false);
        }
    }

    /**
     * Showing creates the mouse panel and makes the cursor visible. Hiding only hides the cursor
     * inside an existing panel. The panel itself is not hidden through the factory, and nothing
     * happens if it was never created.
     */
    private void updateRemoteControlMouse(boolean show) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (show) {
            containerFactory.show(activity, R.layout.zm_dynamic_rc_mouse);
            ConfStateContainer container = containerFactory.getContainer(R.layout.zm_dynamic_rc_mouse);
            if (container instanceof RemoteControlMousePanel) {
                ((RemoteControlMousePanel) container).setMouseVisible(true);
            }
        } else {
            ConfStateContainer container = containerFactory.getContainer(R.layout.zm_dynamic_rc_mouse);
            if (container instanceof RemoteControlMousePanel) {
                ((RemoteControlMousePanel) container).setMouseVisible(false);
            }
        }
    }

    private void moveRemoteControlMouse(@NonNull Point point) {
        ConfStateContainer container = containerFactory.getContainer(R.layout.zm_dynamic_rc_mouse);
        if (container instanceof RemoteControlMousePanel) {
            ((RemoteControlMousePanel) container).moveTo(point.x, point.y);
        }
    }

    private void updateRemoteControlPrivilege(UserEventInfo userEventInfo) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The conference instance is the one named by the event, not the one picked for the
        // current screen as in buildWaitingMessage.
        boolean isPinPCollapseModel = MeetingStateUtil.isPipCollapseMode(activity instanceof ZmConfPipActivity);
        IConfInst confInst = ConfInstManager.getInstance().getConfInst(userEventInfo.getInstType());
        if (confInst.getMyself() == null) {
            return;
        }
        long userNodeId = confInst.getMyself().getNodeId();
        ConfStatus confStatus = ConfInstManager.getInstance().getConfStatus(userEventInfo.getInstType());
        if (confStatus == null) {
            return;
        }
        // Compares my node id with the event's user id, both within the event's instance type.
        boolean isSameUser = confStatus.isSameUser(userEventInfo.getInstType(), userNodeId,
                userEventInfo.getInstType(), userEventInfo.getUserId());

        containerFactory.show(activity, R.layout.zm_dynamic_rc_float_panel);
        ConfStateContainer container = containerFactory.getContainer(R.layout.zm_dynamic_rc_float_panel);
        if (!(container instanceof RemoteControlFloatPanel)) {
            return;
        }
        // Controls are enabled, as (true, true), only when picture-in-picture collapse mode is on
        // and the privilege went to myself. Example: collapse mode is on but another user got the
        // privilege, so the result is (false, false).
        if (!isPinPCollapseModel || !isSameUser) {
            ((RemoteControlFloatPanel) container).updateControlState(false, false);
        } else {
            ((RemoteControlFloatPanel) container).updateControlState(true, true);
        }
    }

    /**
     * Asks the user to approve or decline a far-end camera-control request. Each answer goes to
     * ConfViewStateViewModel.respondFeccRequest with the requester's id.
     */
    private void showApproveDialog(@NonNull FeccControlRequest request) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // One dialog per requesting user. A repeated request from that user is ignored until its
        // dialog is dismissed.
        if (dialogs.containsKey(request.getUserId())) {
            return;
        }
        String title = ConfPipHelper.getFeccRequestTitle(activity, request);
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(R.string.zm_fecc_btn_approve,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ConfViewStateViewModel confViewStateViewModel = (ConfViewStateViewModel) ConfViewModelProvider
                                        .getInstance()
                                        .getViewModel(getActivity(), ConfViewStateViewModel.class.getName());
                                if (confViewStateViewModel != null) {
                                    confViewStateViewModel.respondFeccRequest(true, request.getUserId());
                                }
                            }
                        })
                .setNegativeButton(R.string.zm_fecc_btn_decline,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ConfViewStateViewModel confViewStateViewModel = (ConfViewStateViewModel) ConfViewModelProvider
                                        .getInstance()
                                        .getViewModel(getActivity(), ConfViewStateViewModel.class.getName());
                                if (confViewStateViewModel != null) {
                                    confViewStateViewModel.respondFeccRequest(false, request.getUserId());
                                }
                            }
                        })
                .create();
        // Dismissing, whether by a button or by onDestroy, frees the user's slot so that a later
        // request can open a new dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogs.remove(request.getUserId());
            }
        });
        // Back-press and outside taps cannot close the dialog, so it closes through a button or
        // through onDestroy.
        dialog.setCancelable(false);
        // The dialog is stored before show so that a second request arriving during show already
        // finds the user's entry.
        dialogs.put(request.getUserId(), dialog);
        dialog.show();
    }

    /**
     * isOn means a share is active. Example: share on and in companion mode hides the panel, while
     * share on outside companion mode changes nothing. Share off shows and refreshes the panel in
     * companion mode, or hides it otherwise.
     */
    private void updateCompanionMode(boolean isOn) {
        if (isOn) {
            if (MeetingConfigUtil.isInCompanionMode()) {
                containerFactory.hide(R.layout.zm_conf_state_companion_mode);
            }
        } else {
            if (MeetingConfigUtil.isInCompanionMode()) {
                containerFactory.show(getActivity(), R.layout.zm_conf_state_companion_mode);
                ConfStateContainer container = containerFactory.getContainer(R.layout.zm_conf_state_companion_mode);
                if (container != null) {
                    container.refreshContent();
                }
            } else {
                containerFactory.hide(R.layout.zm_conf_state_companion_mode);
            }
        }
    }

    /**
     * Turning waiting on needs a message first. If none can be built, the panel is neither created
     * nor changed.
     */
    private void showWaiting(boolean show) {
        ZMLog.i(getTag(), "showWaiting, show=%b", show);
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (show) {
            // Only shown when a waiting message can be built for the sharing user
            String message = buildWaitingMessage();
            if (message == null) {
                return;
            }
            containerFactory.show(activity, R.layout.zm_dynamic_view_share_state_panel);
            ConfStateContainer container = containerFactory.getContainer(
                    R.layout.zm_dynamic_view_share_state_panel);
            if (container instanceof ShareStatePanel) {
                ShareStatePanel panel = (ShareStatePanel) container;
                panel.setWaiting(true);
                panel.setWaitingMessage(message);
                panel.refresh();
            }
        } else {
            // Turning waiting off only clears the flag on an existing share state panel and
            // re-renders it. The panel stays visible, and nothing happens if it was never created.
            ConfStateContainer container = containerFactory.getContainer(
                    R.layout.zm_dynamic_view_share_state_panel);
            if (container instanceof ShareStatePanel) {
                ShareStatePanel panel = (ShareStatePanel) container;
                panel.setWaiting(false);
                panel.refresh();
            }
        }
    }
}
