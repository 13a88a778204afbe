// Stand-in for the meeting SDK's chat group settings.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a chat group's settings, fixed at construction; the one-argument constructor sets every
 * other flag false, announce type 0 and an empty announcer list.
 */
public class GroupProperty {
    private final boolean muc;
    private final boolean isPublic;
    private final boolean restrictSameOrg;
    private final boolean newMemberCanSeeMessageHistory;
    private final boolean externalUsersCanAddExternalUsers;
    private final int announceType;
    private final List<String> announcersList;

    public GroupProperty(boolean muc) {
        this(muc, false, false, false, false, 0, new ArrayList<String>());
    }

    public GroupProperty(boolean muc, boolean isPublic, boolean restrictSameOrg, boolean newMemberCanSeeMessageHistory,
                         boolean externalUsersCanAddExternalUsers, int announceType, List<String> announcersList) {
        this.muc = muc;
        this.isPublic = isPublic;
        this.restrictSameOrg = restrictSameOrg;
        this.newMemberCanSeeMessageHistory = newMemberCanSeeMessageHistory;
        this.externalUsersCanAddExternalUsers = externalUsersCanAddExternalUsers;
        this.announceType = announceType;
        this.announcersList = announcersList;
    }

    /** A multi-user group, as opposed to a one-to-one chat. */
    public boolean isMuc() {
        return muc;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isRestrictSameOrg() {
        return restrictSameOrg;
    }

    public boolean isNewMemberCanSeeMessageHistory() {
        return newMemberCanSeeMessageHistory;
    }

    public boolean isExternalUsersCanAddExternalUsers() {
        return externalUsersCanAddExternalUsers;
    }

    public int getAnnounceType() {
        return announceType;
    }

    public List<String> getAnnouncersList() {
        return announcersList;
    }
}
