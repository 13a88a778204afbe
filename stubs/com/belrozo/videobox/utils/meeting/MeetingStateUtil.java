// Stand-in for the meeting SDK's meeting state helper.
package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.conference.module.PipStateManager;
import com.belrozo.videobox.share.ShareSessionHolder;

public class MeetingStateUtil {
    /** The PiP activity shows the collapsed meeting while in PiP mode. */
    public static boolean isPipCollapseMode(boolean isPipActivity) {
        return isPipActivity && PipStateManager.getInstance().isInPipMode();
    }

    public static boolean isSharing() {
        return ShareSessionHolder.getInstance().isSharing();
    }
}
