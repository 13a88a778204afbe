/*
 * Forwards conference user callbacks to live data for the picture-in-picture view model, and turns
 * batched user events into UI events. The three callback overrides first let BaseConfUserModel try
 * the input, then publish on live data fetched by type or by command number. Their boolean result
 * tells the caller whether the input was taken. handleUserEvent reads an UserEventsInfo, the kind
 * onUserEvents publishes, looks each user up in the conference instance and publishes one
 * UserUiEvent. handleHostChange publishes the local user's host state, and every published object
 * is built fresh on each call.
 */
package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfUserModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.core.lifecycle.ZmMutableLiveData;
import us.zoom.proguard.HostChangeInfo;
import us.zoom.proguard.UserEvent;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserEventsInfo;
import us.zoom.proguard.UserStatusInfo;

/**
 * user viewmodel for picture in picture
 */
public class UserConfPipModel extends BaseConfUserModel {

    public UserConfPipModel(@NonNull ZmBaseConfViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected String getLogTag() {
        return "ZmUserConfPipModel";
    }

    /**
     * Always returns true, so the batch counts as handled even when the ON_USER_EVENTS live data
     * is missing or the scene model cannot be found.
     */
    @Override
    public boolean onUserEvents(int instType, boolean isLargeGroup, int eventType, @NonNull List<UserEvent> list) {
        List<UserEvent> userEvents;
        ZMLog.d(
                getLogTag(), "onUserEvents isLargeGroup=%b eventType=%d userEvents size=%d", isLargeGroup, eventType, list.size()
        );
        // The list is copied before publishing so that later changes the caller makes to its own
        // list do not alter the value observers receive.
        userEvents = new ArrayList<>(list);
        ZmMutableLiveData<UserEventsInfo> ld = getLiveData(
                ZmConfLiveDataType.ON_USER_EVENTS
        );
        if (ld != null) {
            ld.setValue(new UserEventsInfo(instType, isLargeGroup, eventType, userEvents));
        }
        // The scene model is told only after the live data value has been set. Both steps are
        // skipped quietly when the view model or the registered ConfSceneModel is null.
        ZmBaseConfViewModel viewModel = this.confViewModel;
        if (viewModel != null) {
            ConfSceneModel sceneModel = (ConfSceneModel) viewModel.getModel(
                    ConfSceneModel.class.getName()
            );
            if (sceneModel != null) {
                sceneModel.onUserEventsReceived();
            }
        }
        return true;
    }

    /**
     * The base class gets the first chance at the command. Here only commands 15 and 16 are taken,
     * and each goes out on its own live data.
     */
    @Override
    public boolean onUsersStatusChanged(int instType, boolean isLargeGroup, int userCmd, @NonNull List<Long> list) {
        if (super.onUsersStatusChanged(instType, isLargeGroup, userCmd, list)) {
            return true;
        }
        ZMLog.d(
                getLogTag(), "onUsersStatusChanged instType=%d isLargeGroup=%b userCmd=%d userIds size=%d", instType, isLargeGroup, userCmd,
                list.size()
        );
        // Commands other than 15 and 16 return false so the caller can pass them on to another
        // handler.
        boolean isHandledCmd = false;
        if (userCmd == 15 || userCmd == 16) {
            isHandledCmd = true;
        }
        if (!isHandledCmd) {
            return false;
        }
        ZmMutableLiveData<UserStatusInfo> liveData = getUserCmdLiveData(userCmd);
        // With no live data or no active observers the command is still reported as handled, but
        // no UserStatusInfo is built, so the update is dropped rather than passed on.
        if (liveData == null || !liveData.hasActiveObservers()) {
            return true;
        }
        UserStatusInfo statusInfo = new UserStatusInfo(
                instType, list
        );
        liveData.setValue(statusInfo);
        return true;
    }

    /**
     * Acts only when the event's user is the local user in that instance; it then sets TRUE on the
     * conference command live data for 185. Events about other users change nothing.
     */
    public void onCoHostStatusChanged(@NonNull UserEventInfo userEventInfo) {
        boolean isMyself = MeetingConfigUtil.isMyself(userEventInfo.getInstType(), userEventInfo.getUserId());
        if (isMyself) {
            ZmMutableLiveData<Boolean> ld = getConfCmdLiveData(
                    185
            );
            if (ld != null) {
                ld.setValue(Boolean.TRUE);
            }
        }
    }

    /**
     * Every case publishes a new UserEventInfo(instType, userId) on the user command live data
     * whose key equals the command number. The return value does not follow publishing: cases 1
     * and 50 publish but leave handled false, cases 46, 51, 86, 91, 92 and 97 return true, and any
     * other command returns false.
     */
    @Override
    public boolean onUserStatusChanged(int instType, int cmd, long userId, int userAction) {
        boolean handled = false;
        if (super.onUserStatusChanged(instType, cmd, userId, userAction)) {
            return true;
        }
        ZMLog.d(
                getLogTag(), "onUserStatusChanged instType=%d cmd=%d userId=%d userAction=%d", instType, cmd, userId, userAction
        );
        switch (cmd) {
            case 1: {
                ZmMutableLiveData<UserEventInfo> ld = getUserCmdLiveData(1);
                if (ld != null) {
                    ld.postValue(new UserEventInfo(
                            instType, userId
                    ));
                }
                break;
            }
            case 46: {
                ZmMutableLiveData<UserEventInfo> ld = getUserCmdLiveData(46);
                if (ld != null) {
                    ld.postValue(new UserEventInfo(
                            instType, userId
                    ));
                }
                handled = true;
                break;
            }
            case 50: { // CMD_USER_ASSIGNCOHOST
                ZmMutableLiveData<UserEventInfo> ld = getUserCmdLiveData(50);
                if (ld != null) {
                    ld.postValue(new UserEventInfo(
                            instType, userId
                    ));
                }
                break;
            }
            case 51: { // CMD_USER_REVOKECOHOST
                ZmMutableLiveData<UserEventInfo> ld = getUserCmdLiveData(51);
                if (ld != null) {
                    // Unlike the other cases, which use postValue, this one publishes with
                    // setValue.
                    ld.setValue(new UserEventInfo(
                            instType, userId
                    ));
                }
                handled = true;
                break;
            }
            case 86: {
                ZmMutableLiveData<UserEventInfo> ld = getUserCmdLiveData(86);
                if (ld != null) {
                    ld.postValue(new UserEventInfo(
                            instType, userId
                    ));
                }
                handled = true;
                break;
            }
            case 91: {
                ZmMutableLiveData<UserEventInfo> ld = getUserCmdLiveData(91);
                if (ld != null) {
                    ld.postValue(new UserEventInfo(
                            instType, userId
                    ));
                }
                handled = true;
                break;
            }
            case 92: {
                ZmMutableLiveData<UserEventInfo> ld = getUserCmdLiveData(92);
                if (ld != null) {
                    ld.postValue(new UserEventInfo(
                            instType, userId
                    ));
                }
                handled = true;
                break;
            }
            case 97: {
                ZmMutableLiveData<UserEventInfo> ld = getUserCmdLiveData(97);
                if (ld != null) {
                    ld.postValue(new UserEventInfo(
                            instType, userId
                    ));
                }
                handled = true;
                break;
            }
            default:
                break;
        }
        return handled;
    }

    /**
     * Builds one UserUiEvent from the batch and publishes it on ON_USER_UI_EVENTS; if that live
     * data is missing, nothing is computed. Only event types 0, 1 and 2 publish. Type 0 publishes
     * even for an empty batch, type 1 publishes unless the instance has no user list, and type 2
     * publishes only for a non-empty batch.
     */
    public void handleUserEvent(@NonNull UserEventsInfo userEventsInfo) {
        List<UserEvent> userEvents;
        boolean hasNonSilentUser = false;
        ZMLog.d(getLogTag(), "handleOnUserEvent userEventsInfo.getEventType() " + userEventsInfo.getEventType());
        ConfInstManager instManager = ConfInstManager.getInstance();
        IDefaultConfContext confContext = instManager.getDefaultConfContext();
        // The unencrypted flag can only end up true when this prompt setting is on, since every
        // place that could set it to true is gated by this value.
        boolean isUnencryptedPromptEnabled = confContext != null && confContext.isUnencryptedDataPromptEnabled();
        userEvents = userEventsInfo.getUserEvents();
        UserUiEvent userUiEvent = new UserUiEvent(
                userEventsInfo.getInstType(), userEventsInfo.getEventType()
        );
        ZmMutableLiveData<UserUiEvent> ld = getLiveData(
                ZmConfLiveDataType.ON_USER_UI_EVENTS
        );
        if (ld == null) {
            return;
        }
        ArrayList<Long> userIds = new ArrayList<>();
        switch (userEventsInfo.getEventType()) {
            case 0: {
                ZmConfViewMode viewMode;
                if (!userEvents.isEmpty()) {
                    userUiEvent.setHasUsers(true);
                    boolean hasSilentModeUser = false;
                    CmmUser user = null;
                    IConfInst confInst = ConfInstManager.getInstance().getConfInst(userEventsInfo.getInstType());
                    // Each id is looked up in the current conference instance, and an id with no
                    // user is treated as unencrypted when the prompt is on. Among the users that
                    // are found, the last one whose event flag is 0 and who is neither a failover
                    // user nor a view-only user who can talk becomes the name source. Example:
                    // events A (flag 0), B (flag 1) and C (flag 0), all found and eligible, give
                    // C.
                    for (UserEvent userEvent : userEvents) {
                        userIds.add(userEvent.getUserId());
                        CmmUser zoomUserById = confInst.getUserById(userEvent.getUserId());
                        if (zoomUserById == null) {
                            userUiEvent.setHasUnencryptedUser(isUnencryptedPromptEnabled);
                        } else {
                            // Once the flag is true, the per-user isUnencrypted check is skipped.
                            if (!userUiEvent.hasUnencryptedUser() && isUnencryptedPromptEnabled && zoomUserById.isUnencrypted()) {
                                userUiEvent.setHasUnencryptedUser(true);
                            }
                            if (userEvent.getFlag() == 0 && !zoomUserById.isFailoverUser() && !zoomUserById.isViewOnlyUserCanTalk()) {
                                user = zoomUserById;
                            }
                            if (zoomUserById.inSilentMode()) {
                                hasSilentModeUser = true;
                            }
                        }
                    }
                    userUiEvent.setUserIds(userIds);
                    // The screen name is attached only when isJoinLeaveNameEnabled is true and the
                    // chosen user's name is non-empty; otherwise the UI event carries no name.
                    if (user != null && MeetingConfigUtil.isJoinLeaveNameEnabled()) {
                        String screenName = user.getScreenName();
                        if (!ZmStringUtils.isEmptyOrNull(screenName)) {
                            userUiEvent.setScreenName(screenName);
                        }
                    }
                    if (hasSilentModeUser && MeetingConfigUtil.isSilentModeSupported()) {
                        userUiEvent.setSilentModeChanged(true);
                    }
                }
                // The view mode is chosen in this priority: silent view, then present room layer,
                // then the normal conference view. It is set even when the batch was empty.
                if (MeetingConfigUtil.isInSilentView()) {
                    viewMode = ZmConfViewMode.SILENT_VIEW;
                } else if (MeetingConfigUtil.isInPresentRoomLayer()) {
                    viewMode = ZmConfViewMode.PRESENT_ROOM_LAYER;
                } else {
                    viewMode = ZmConfViewMode.CONF_VIEW;
                }
                userUiEvent.setConfViewMode(viewMode);
                instManager = ConfInstManager.getInstance();
                CmmUser myself = instManager.getDefaultConfInst().getMyself();
                boolean isE2EMeeting = confContext != null ? confContext.isE2EEncMeeting() : false;
                // The local user is marked verified only in an isE2EEncMeeting meeting where the
                // default instance's myself exists and reports auth status 3. A null conference
                // context counts as not E2E.
                if (isE2EMeeting && myself != null && myself.getUserAuthStatus() == 3) {
                    userUiEvent.setMyselfAuthVerified(true);
                }
                ld.setValue(userUiEvent);
                break;
            }
            case 1: {
                // Users of this event type are looked up with getLeftUserById on the instance's
                // user list. A null list ends the call without publishing anything.
                CmmUserList zoomUserList = ConfInstManager.getInstance().getConfInst(
                        userEventsInfo.getInstType()
                ).getUserList();
                if (zoomUserList == null) {
                    return;
                }
                boolean hasSilentModeUser = false;
                CmmUser user = null;
                for (UserEvent userEvent : userEvents) {
                    userIds.add(userEvent.getUserId());
                    CmmUser leftUserById = zoomUserList.getLeftUserById(userEvent.getUserId());
                    // Unlike type 0, an id with no left-user record does not set the unencrypted
                    // flag.
                    if (!userUiEvent.hasUnencryptedUser() && isUnencryptedPromptEnabled && leftUserById != null && leftUserById.isUnencrypted()) {
                        userUiEvent.setHasUnencryptedUser(true);
                    }
                    // Failover users are skipped entirely, including the silent-mode check, and
                    // the event flag is not consulted here. The name source is therefore the last
                    // found user who is neither failover nor view-only-can-talk.
                    if (leftUserById != null) {
                        if (!leftUserById.isFailoverUser()) {
                            if (!leftUserById.isViewOnlyUserCanTalk()) {
                                user = leftUserById;
                            }
                            if (leftUserById.inSilentMode()) {
                                hasSilentModeUser = true;
                            }
                        }
                    }
                }
                userUiEvent.setUserIds(userIds);
                if (user != null && MeetingConfigUtil.isJoinLeaveNameEnabled()) {
                    String screenName = user.getScreenName();
                    if (!ZmStringUtils.isEmptyOrNull(screenName)) {
                        userUiEvent.setScreenName(screenName);
                    }
                }
                if (hasSilentModeUser && MeetingConfigUtil.isSilentModeSupported()) {
                    userUiEvent.setSilentModeChanged(true);
                }
                ld.setValue(userUiEvent);
                break;
            }
            // Here silentModeChanged follows the opposite test from types 0 and 1: it is set when
            // at least one found user is not in silent mode. Ids with no user do not count.
            case 2: {
                if (!userEvents.isEmpty()) {
                    IConfInst confInst = ConfInstManager.getInstance().getConfInst(userEventsInfo.getInstType());
                    for (UserEvent userEvent : userEvents) {
                        userIds.add(userEvent.getUserId());
                        CmmUser zoomUserById = confInst.getUserById(userEvent.getUserId());
                        if (zoomUserById == null) {
                            userUiEvent.setHasUnencryptedUser(isUnencryptedPromptEnabled);
                        } else {
                            if (!userUiEvent.hasUnencryptedUser() && isUnencryptedPromptEnabled && zoomUserById.isUnencrypted()) {
                                userUiEvent.setHasUnencryptedUser(true);
                            }
                            if (!zoomUserById.inSilentMode()) {
                                hasNonSilentUser = true;
                            }
                        }
                    }
                    userUiEvent.setUserIds(userIds);
                    if (hasNonSilentUser && MeetingConfigUtil.isSilentModeSupported()) {
                        userUiEvent.setSilentModeChanged(true);
                    }
                    ld.setValue(userUiEvent);
                    // This break sits inside the non-empty branch, so an empty batch reaches the
                    // outer break and publishes nothing.
                    break;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing unless the conference is connected. Host and co-host state come from myself in
     * instance type 1, and a missing myself counts as neither. canAssignHost is set only when
     * getClientWithoutOnHoldUserCount(true) is at least 2, the local user is host and the meeting
     * is not isE2EEncMeeting. For example, a count of 2 for a host in a non-E2E meeting sets it,
     * while a count of 1 leaves it false.
     */
    public void handleHostChange(@NonNull UserEventInfo hostChangeEvent) {
        if (!ConfInstManager.getInstance().getConfStatus().isConfConnected()) {
            return;
        }
        ConfInstManager instManager = ConfInstManager.getInstance();
        IConfInst confInst = instManager.getConfInst(1);
        CmmUser myself = confInst.getMyself();
        boolean isHost = myself == null ? false : myself.isHost();
        boolean isCoHost = myself == null ? false : myself.isCoHost();
        IDefaultConfContext confContext = instManager.getDefaultConfContext();
        boolean isE2EMeeting = confContext != null ? confContext.isE2EEncMeeting() : false;
        HostChangeInfo bmUserHostChanged = new HostChangeInfo();
        bmUserHostChanged.setCoHost(isCoHost);
        bmUserHostChanged.setHost(isHost);
        if (ConfInstManager.getInstance().getConfUserList().getClientWithoutOnHoldUserCount(
                true
        ) >= 2 && isHost && !isE2EMeeting) {
            bmUserHostChanged.setCanAssignHost(true);
        }
        ZmMutableLiveData<HostChangeInfo> ld = getLiveData(
                ZmConfLiveDataType.HOST_CHANGE
        );
        if (ld != null) {
            ld.setValue(bmUserHostChanged);
        }
    }
}
