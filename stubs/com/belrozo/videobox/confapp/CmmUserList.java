// Stand-in for the meeting SDK's participant list of one conference instance.
package com.belrozo.videobox.confapp;

import java.util.ArrayList;
import java.util.List;

public class CmmUserList {
    private final ArrayList<CmmUser> users = new ArrayList<>();

    /** The host joins a participant (or puts one in the waiting room, see CmmUser.setOnHold); a rejoin replaces. */
    public void addUser(CmmUser user) {
        users.remove(getUserById(user.getNodeId()));
        users.add(user);
    }

    public CmmUser getUserById(long userId) {
        for (CmmUser user : users) {
            if (user.getNodeId() == userId) {
                return user;
            }
        }
        return null;
    }

    public List<CmmUser> getClientOnHoldUserList() {
        List<CmmUser> onHold = new ArrayList<>();
        for (CmmUser user : users) {
            if (user.isOnHold()) {
                onHold.add(user);
            }
        }
        return onHold;
    }

    private final ArrayList<CmmUser> leftUsers = new ArrayList<>();

    /** The host takes a participant out of the meeting. */
    public void removeUser(long userId) {
        CmmUser user = getUserById(userId);
        if (user != null) {
            users.remove(user);
            leftUsers.add(user);
        }
    }

    public CmmUser getLeftUserById(long userId) {
        for (CmmUser user : leftUsers) {
            if (user.getNodeId() == userId) {
                return user;
            }
        }
        return null;
    }

    public int getClientWithoutOnHoldUserCount(boolean includeMyself) {
        return users.size() - getClientOnHoldUserList().size();
    }
}
