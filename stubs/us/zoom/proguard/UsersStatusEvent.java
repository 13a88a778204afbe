// Stand-in for the meeting SDK's status event of several participants (UserStatusInfo extends it).
package us.zoom.proguard;

import java.util.List;

public class UsersStatusEvent {
    private final List<Long> users;

    public UsersStatusEvent(List<Long> users) {
        this.users = users;
    }

    public List<Long> getUsers() {
        return users;
    }
}
