// Stand-in for the meeting SDK's conference-process service as bound in the main process: answers from the stand-in conference.
package com.belrozo.videobox;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

public class ConfService implements IConfService {
    @Override
    public boolean isCurrentMeetingHost() {
        CmmUser myself = ConfInstManager.getInstance().getConfInst().getMyself();
        return myself != null && myself.isHost();
    }

    @Override
    public boolean isInFront() {
        return false;
    }

    @Override
    public boolean loginToJoinMeeting() {
        return false;
    }

    @Override
    public boolean tryRetrieveMicrophone() {
        return false;
    }

    /** No process on the other side: nothing to deliver to. */
    @Override
    public void sendMessage(byte[] wrappedMsg) {
    }

    @Override
    public boolean alertWhenAvailable(String senderName, String senderNumber, String mid, boolean hasVideo, String meetingHost) {
        return false;
    }

    @Override
    public boolean disableConfAudio() {
        return false;
    }
}
