// Stand-in for the meeting SDK's chat messenger: the chat groups; a group change is reported back through ZoomMessengerUI.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps chat groups in memory, keyed by id; modifyGroupProperty swaps in a rebuilt group that
 * keeps the members and the multi-user flag, then posts an error-0 group action, owned by the
 * signed-in user, to ZoomMessengerUI on the main looper.
 */
public class ZoomMessenger {
    private final HashMap<String, ZoomGroup> groups = new HashMap<>();

    /** The signed-in user. */
    public PTUserProfile getMyself() {
        return PTApp.getInstance().getCurrentUserProfile();
    }

    public void addGroup(ZoomGroup group) {
        groups.put(group.getGroupId(), group);
    }

    public ZoomGroup getGroupById(String groupId) {
        return groups.get(groupId);
    }

    public boolean checkChannelNameExists(String name) {
        for (ZoomGroup group : groups.values()) {
            if (name.equals(group.getGroupDisplayName(null))) {
                return true;
            }
        }
        return false;
    }

    /** Accepts the change of a known group; the result follows on the main thread, as from the server. */
    public boolean modifyGroupProperty(final String groupId, String name, String desc, String classificationId,
                                       boolean isPublic, boolean restrictSameOrg, boolean newMemberCanSeeMessageHistory,
                                       boolean flag, boolean externalUsersCanAddExternalUsers, int announceType,
                                       List<String> announcers) {
        ZoomGroup group = groups.get(groupId);
        final PTUserProfile myself = getMyself();
        if (group == null || myself == null) {
            return false;
        }
        groups.put(groupId, new ZoomGroup(groupId, name, group.getMemberNames(),
                new GroupProperty(group.getGroupProperty().isMuc(), isPublic, restrictSameOrg, newMemberCanSeeMessageHistory,
                        externalUsersCanAddExternalUsers, announceType, announcers), desc));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZoomMessengerUI.getInstance().onGroupAction(0, new GroupAction(groupId, myself.getJid()), null);
            }
        });
        return true;
    }
}
