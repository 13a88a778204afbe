// Stand-in for the meeting SDK's main-process (PT) IPC interface (an AIDL service in the SDK).
package com.belrozo.videobox;

import android.os.RemoteException;

public interface IPTService {
    int invoke(String[] params, String[] data, String cmd, long seq, String func, int timeOut);

    int getPTLoginType();

    boolean hasActivePhoneCall();

    boolean isSignedIn();

    boolean isInFront() throws RemoteException;

    boolean isPairedZR();

    boolean isSignedInChecked() throws RemoteException;

    boolean disablePhoneAudio();

    boolean isTaiWanZH();

    boolean isZoomPhoneSupported();

    byte[] getFavoriteListWithFilter(String req);

    String getLocalPicturePath(String req);

    String getURLByType(int type);

    boolean canControlZRMeeting();

    String syncConfChatOption(String groupId, int option);
}
