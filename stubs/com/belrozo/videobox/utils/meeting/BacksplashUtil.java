// Stand-in for the meeting SDK's backsplash and gallery helper (BacksplashUtils extends it).
package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

public class BacksplashUtil {
    /** Participants on one gallery page. */
    private static final int PAGE_SIZE = 4;
    private static String backsplash;

    /** The image path shown behind videos; null: none. */
    public static String getBacksplash() {
        return backsplash;
    }

    /** No backsplash store here: a refresh keeps the current image. */
    public static void updateBacksplash(long id, boolean refresh) {
    }

    /** The gallery pages of the participants not in the waiting room; at least one. */
    public static int getPageCount(int viewMode) {
        int users = ConfInstManager.getInstance().getConfUserList().getClientWithoutOnHoldUserCount(true);
        return Math.max(1, (users + PAGE_SIZE - 1) / PAGE_SIZE);
    }
}
