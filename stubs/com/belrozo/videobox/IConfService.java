// Stand-in for the meeting SDK's conference-process IPC interface (an AIDL service in the SDK).
package com.belrozo.videobox;

import android.os.RemoteException;

public interface IConfService {
    boolean isCurrentMeetingHost();

    boolean isInFront() throws RemoteException;

    boolean loginToJoinMeeting();

    boolean tryRetrieveMicrophone();

    void sendMessage(byte[] wrappedMsg) throws RemoteException;

    boolean alertWhenAvailable(String senderName, String senderNumber, String mid, boolean hasVideo, String meetingHost);

    boolean disableConfAudio();
}
