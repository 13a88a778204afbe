// Stand-in for the meeting SDK's meeting configuration helper.
package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

public class MeetingConfigUtil {
    public static boolean isSameUser(int confInstType1, long nodeId1, int confInstType2, long nodeId2) {
        return ConfInstManager.getInstance().getConfStatus(confInstType1)
                .isSameUser(confInstType1, nodeId1, confInstType2, nodeId2);
    }

    /** The local participant's audio; null before the host names one. */
    public static ConfAppProtos.CmmAudioStatus getAudioStatus(int confInstType) {
        CmmUser myself = ConfInstManager.getInstance().getConfInstByType(confInstType).getMyself();
        return myself == null ? null : new ConfAppProtos.CmmAudioStatus(myself.getAudioType());
    }
}
