// Stand-in for the meeting SDK's user status payload: the participants of a conference instance whose status changed.
package us.zoom.proguard;

import java.util.List;

public class UserStatusInfo extends UsersStatusEvent {
    private final int instType;

    public UserStatusInfo(int instType, List<Long> userIds) {
        super(userIds);
        this.instType = instType;
    }

    public int getInstType() {
        return instType;
    }

    public List<Long> getUserIds() {
        return getUsers();
    }
}
