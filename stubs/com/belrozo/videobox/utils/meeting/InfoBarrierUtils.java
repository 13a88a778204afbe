// Stand-in for the meeting SDK's information barriers: the barriers that block sharing (the stand-in's host sets none).
package com.belrozo.videobox.utils.meeting;

public class InfoBarrierUtils {
    public static boolean isShareBlocked(long barrierId) {
        return false;
    }
}
