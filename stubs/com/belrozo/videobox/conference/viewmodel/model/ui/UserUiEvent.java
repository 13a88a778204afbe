// Stand-in for the meeting SDK's user UI event: what a batch of join, leave or update events means for the screen.
package com.belrozo.videobox.conference.viewmodel.model.ui;

import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.module.ConfModule;

import java.util.ArrayList;
import java.util.List;

public class UserUiEvent {
    private final int instType;
    /** 0 joined, 1 left, 2 updated. */
    private final int eventType;
    private boolean hasUsers;
    private boolean hasUnencryptedUser;
    private ArrayList<Long> userIds = new ArrayList<>();
    private String screenName;
    private boolean silentModeChanged;
    private ZmConfViewMode confViewMode;
    private boolean myselfAuthVerified;

    public UserUiEvent(int instType, int eventType) {
        this.instType = instType;
        this.eventType = eventType;
    }

    public int getInstType() {
        return instType;
    }

    public int getEventType() {
        return eventType;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    /** The name for the joined/left tip; null when no name is to be shown. */
    public String getUserName() {
        return screenName;
    }

    /** The SDK's native event carries no extra payload here. */
    public Object getPayload() {
        return null;
    }

    public Object getEventData() {
        return getPayload();
    }

    public boolean hasUnencryptedUser() {
        return hasUnencryptedUser;
    }

    public void setHasUsers(boolean hasUsers) {
        this.hasUsers = hasUsers;
    }

    public void setHasUnencryptedUser(boolean hasUnencryptedUser) {
        this.hasUnencryptedUser = hasUnencryptedUser;
    }

    public void setUserIds(ArrayList<Long> userIds) {
        this.userIds = userIds;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSilentModeChanged(boolean silentModeChanged) {
        this.silentModeChanged = silentModeChanged;
    }

    public void setConfViewMode(ZmConfViewMode confViewMode) {
        this.confViewMode = confViewMode;
    }

    public void setMyselfAuthVerified(boolean myselfAuthVerified) {
        this.myselfAuthVerified = myselfAuthVerified;
    }

    /** A batch with participants replaces the tip on screen. */
    public boolean isNeedDismissTip() {
        return hasUsers;
    }

    /** Participants came or went while the meeting UI is not visible: the user is notified. */
    public boolean isNeedNotify() {
        return hasUsers && !ConfModule.getInstance().isVisible();
    }
}
