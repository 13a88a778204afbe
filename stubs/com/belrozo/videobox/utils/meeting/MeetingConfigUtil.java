// Stand-in for the meeting SDK's meeting configuration helper.
package com.belrozo.videobox.utils.meeting;

import android.content.Context;
import android.media.AudioManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserStatusInfo;

public class MeetingConfigUtil {
    public static boolean isSameUser(int confInstType1, long nodeId1, int confInstType2, long nodeId2) {
        return ConfInstManager.getInstance().getConfStatus(confInstType1)
                .isSameUser(confInstType1, nodeId1, confInstType2, nodeId2);
    }

    /** The local participant's audio; null before the host names one. */
    public static ConfAppProtos.CmmAudioStatus getAudioStatus(int confInstType) {
        CmmUser myself = ConfInstManager.getInstance().getConfInstByType(confInstType).getMyself();
        return myself == null ? null : new ConfAppProtos.CmmAudioStatus(myself.getAudioType());
    }

    public static boolean isMyself(int confInstType, long userId) {
        CmmUser myself = ConfInstManager.getInstance().getConfInstByType(confInstType).getMyself();
        return myself != null && isSameUser(confInstType, userId, confInstType, myself.getNodeId());
    }

    /** Filter mode 0 lets every participant through; any other mode only the filter's participant. */
    public static boolean isUserMatchFilter(int confInstType, long userId, int filterMode, long filterUserId) {
        return filterMode == 0 || isSameUser(confInstType, userId, confInstType, filterUserId);
    }

    public static boolean containsUser(int confInstType, long userId, UserStatusInfo statusInfo) {
        for (Long id : statusInfo.getUserIds()) {
            if (isSameUser(statusInfo.getInstType(), id, confInstType, userId)) {
                return true;
            }
        }
        return false;
    }

    /** The native renderer applies the aspect mode to the render handle; there is none here. */
    public static void applyAspectMode(int confInstType, long renderInfo, int aspectMode) {
    }

    /** Meeting options of the stand-in: names are shown on join and leave, silent mode (the waiting room) is on. */
    public static boolean isJoinLeaveNameEnabled() {
        return true;
    }

    public static boolean isSilentModeSupported() {
        return true;
    }

    /** The local participant waits in silent mode; presenting to a room is not modelled. */
    public static boolean isInSilentView() {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        return myself != null && myself.inSilentMode();
    }

    public static boolean isInPresentRoomLayer() {
        return false;
    }

    public static boolean isMySelf(int confInstType, long userId) {
        return isMyself(confInstType, userId);
    }

    public static boolean isInSilentMode() {
        return isInSilentView();
    }

    /** Switches the call audio between the speaker and the earpiece. */
    public static void switchSpeaker(int confInstType, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
    }

    /** This device joined as a companion of another one in the room (never, here). */
    public static boolean isInCompanionMode() {
        return false;
    }

    public static boolean isMyself(UserEventInfo userEventInfo) {
        return isMyself(userEventInfo.getInstType(), userEventInfo.getUserId());
    }

    /** The local participant is host or co-host of the default meeting. */
    public static boolean isHostCoHost() {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        return myself != null && (myself.isHost() || myself.isCoHost());
    }

    /** The participant is in the conference instance of this type. */
    public static boolean isUserEventType(int confInstType, long userId) {
        return ConfInstManager.getInstance().getConfInstByType(confInstType).getUserById(userId) != null;
    }

    /** Tips stay hidden while the local participant waits in silent mode. */
    public static boolean isTipSuppressed() {
        return isInSilentView();
    }

    /** The stand-in has no view-only attendees; focus mode is supported. */
    public static boolean isViewOnlyMode() {
        return false;
    }

    public static boolean isFocusModeSupported() {
        return true;
    }

    public static boolean isArchiveRetryable(IDefaultConfStatus confStatus, long userId) {
        return confStatus.isArchiveRetryable();
    }

    public static String getArchiveErrorMessage(Context context, IDefaultConfStatus confStatus, long userId) {
        return confStatus.getArchiveErrorMessage();
    }

    /** The audio dialog is not offered once the local participant has joined audio (type 2 is no audio). */
    public static boolean shouldSkipAudioDialog(int confInstType, Context context) {
        ConfAppProtos.CmmAudioStatus audioStatus = getAudioStatus(confInstType);
        return audioStatus != null && audioStatus.getAudiotype() != 2;
    }

    /** The local participant may send video unless the host's setting took the right away. */
    public static boolean hasVideoSendPrivilege(int confInstType) {
        return !ConfInstManager.getInstance().getConfInstByType(confInstType).getVideoObj().needTurnOnVideoWhenCanResend();
    }

    /** 1: the leadership (spotlight) mode was turned on. */
    public static boolean shouldShowLeadershipOnTip(int leaderState) {
        return leaderState == 1;
    }

    /** The SDK's own status tips of call-out, audio and focus mode are not shown by the stand-in (logged). */
    public static void handleCallOutStatus(int confInstType, Context context, long status) {
        ZMLog.i("MeetingConfigUtil", "handleCallOutStatus %d", status);
    }

    public static void handleMyAudioStatus(Context context, int status) {
        ZMLog.i("MeetingConfigUtil", "handleMyAudioStatus %d", status);
    }

    public static void updateFocusModeTipStatus(int confInstType, long shownTime, long closedTime) {
        ZMLog.i("MeetingConfigUtil", "updateFocusModeTipStatus %d", confInstType);
    }
}
