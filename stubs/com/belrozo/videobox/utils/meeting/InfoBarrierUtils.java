// Stand-in for the meeting SDK's information barriers: the barriers that block sharing, as the host sets them.
package com.belrozo.videobox.utils.meeting;

import java.util.HashSet;

public class InfoBarrierUtils {
    private static final HashSet<Long> shareBlockingBarriers = new HashSet<>();

    public static boolean isShareBlocked(long barrierId) {
        return shareBlockingBarriers.contains(barrierId);
    }

    public static void setShareBlocked(long barrierId, boolean blocked) {
        if (blocked) {
            shareBlockingBarriers.add(barrierId);
        } else {
            shareBlockingBarriers.remove(barrierId);
        }
    }
}
