// Stand-in for the meeting SDK's chat group: its topic (the channel name), members and settings.
package com.belrozo.videobox.ptapp;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ZoomGroup {
    private final String groupId;
    private final String topic;
    private final List<String> memberNames;
    private final GroupProperty groupProperty;
    private final String groupDesc;

    public ZoomGroup(String groupId, String topic, List<String> memberNames, GroupProperty groupProperty, String groupDesc) {
        this.groupId = groupId;
        this.topic = topic;
        this.memberNames = memberNames;
        this.groupProperty = groupProperty;
        this.groupDesc = groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean hasChatTopic() {
        return !TextUtils.isEmpty(topic);
    }

    public String getGroupDisplayName(Context context) {
        return topic;
    }

    /** The first names of the members, as a group without a topic is shown. */
    public String getChatTopicDisplayNameListHelper(boolean includeMyself, int maxNames) {
        return TextUtils.join(", ", memberNames.subList(0, Math.min(maxNames, memberNames.size())));
    }

    public List<String> getMemberNames() {
        return memberNames;
    }

    public GroupProperty getGroupProperty() {
        return groupProperty;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupClassificationID() {
        return null;
    }
}
