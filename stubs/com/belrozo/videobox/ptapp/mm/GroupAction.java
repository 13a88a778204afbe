// Stand-in for the meeting SDK's chat group action: which group, done by whom.
package com.belrozo.videobox.ptapp.mm;

public class GroupAction {
    private final String groupId;
    private final String actionOwnerId;

    public GroupAction(String groupId, String actionOwnerId) {
        this.groupId = groupId;
        this.actionOwnerId = actionOwnerId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getActionOwnerId() {
        return actionOwnerId;
    }
}
