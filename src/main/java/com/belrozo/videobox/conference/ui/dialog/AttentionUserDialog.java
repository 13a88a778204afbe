package com.belrozo.videobox.conference.ui.dialog;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.AttentionTrackEventSinkUI;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.proguard.ConfStatus;
import us.zoom.proguard.UserNodeInfo;

/**
 * Base for dialogs about one user, given by userId. It closes itself when that user, or the local
 * user, turns up in attention or user-list events.
 */
public abstract class AttentionUserDialog extends ZMDialogFragment {
    private static final int DEFAULT_LIMIT = 100;
    @NonNull
    protected static final String USER_ID_KEY = "userId";

    /**
     * userId is viewing.
     */
    protected long userId = 0;

    /**
     * Dismiss the dialog if the given node is the user this dialog is about.
     *
     * @param userId User node ID to compare with.
     * @return Whether the current instance of the dialog was dismissed or not.
     */
    protected boolean dismissIfSameUser(long userId) {
        // A userId of -1 is never matched. Both ids are compared as conference instance type 1.
        if (this.userId != -1 && MeetingConfigUtil.isSameUser(1, this.userId,
                1, userId)) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Receives events only between onResume and onPause, so changes made while paused are not
     * seen.
     */
    private AttentionTrackEventSinkUI.SimpleAttentionTrackEventSinkUIListener mAttentionListener = new AttentionTrackEventSinkUI.SimpleAttentionTrackEventSinkUIListener() {
        @Override
        public void OnUserAttentionStatusChanged(int userId, boolean attenToHost) {
            handleAttentionChanged(userId);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        AttentionTrackEventSinkUI.getInstance().removeListener(mAttentionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        AttentionTrackEventSinkUI.getInstance().addListener(mAttentionListener);
    }

    /**
     * Handle the status of the attention.
     *
     * @param groupId conference instance type
     * @param sourceNodeId the source of the node
     */
    protected void handleAttentionStatus(int groupId, long sourceNodeId) {
        // The instance returned for groupId is used without a null check.
        CmmUser my = ConfInstManager.getInstance().getConfInstByType(groupId).getMyself();
        if (my == null) {
            return;
        }
        ConfStatus confStatus = ConfInstManager.getInstance().getConfStatus(groupId);
        if (confStatus == null) {
            return;
        }

        long myselfNodeId = my.getNodeId();
        // The local-user check comes first: if the source is the local user, closeDialog runs and
        // the viewed-user check is skipped.
        if (confStatus.isSameUser(groupId, myselfNodeId, groupId, sourceNodeId)) {
            closeDialog();
        } else if (confStatus.isSameUser(groupId, this.userId, groupId, sourceNodeId)) {
            dismissWhen(true);
        }
    }

    /**
     * Handle the status of the attention.
     *
     * @param userId user id which is attented
     */
    private void handleAttentionChanged(long userId) {
        ConfStatus confStatus = ConfInstManager.getInstance().getConfStatus(1);
        if (confStatus == null) {
            return;
        }

        // Passes false, so the base dismissWhen does nothing here; only an override of dismissWhen
        // can act on this.
        if (confStatus.isSameUser(1, userId, 1, this.userId)) {
            dismissWhen(false);
        }
    }

    /**
     * Dismisses only when the argument is true.
     */
    public void dismissWhen(boolean dismiss) {
        if (dismiss) {
            dismiss();
        }
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Dismiss the dialog if any user in the list matches the user this dialog is about.
     *
     * @param userId Conference instance type of the users in the list.
     * @param users  Reference the list.
     * @return Whether the current instance of the dialog should be dismissed or not.
     */
    protected boolean dismissIfAnyUserMatches(int userId, List<UserNodeInfo> users) {
        // The parameter here is a conference instance type, not a user. The status is looked up
        // for it, while this.userId is always compared as instance 1.
        ConfStatus confStatus = ConfInstManager.getInstance().getConfStatus(userId);
        if (this.userId != -1 && confStatus != null) {
            // Stops at the first match. An empty list, or a missing status, returns false without
            // dismissing.
            for (UserNodeInfo user : users) {
                if (confStatus.isSameUser(1, this.userId, userId, user.getNodeId())) {
                    dismiss();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dismiss the dialog if any node in the list matches the user this dialog is about.
     *
     * @param userId Conference instance type of the nodes in the list.
     * @param users  Reference the list.
     * @return Whether the current instance of the dialog should be dismissed or not.
     */
    protected boolean dismissIfAnyUserInList(int userId, List<Long> users) {
        ConfStatus confStatus = ConfInstManager.getInstance().getConfStatus(userId);

        // Same rule as dismissIfAnyUserMatches, but the list holds raw node ids.
        if (this.userId != -1 && confStatus != null) {
            for (Long nodeId : users) {
                if (confStatus.isSameUser(1,
                        this.userId, userId, nodeId)) {
                    dismiss();
                    return true;
                }
            }
        }
        return false;
    }
}
