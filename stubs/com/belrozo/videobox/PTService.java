// Stand-in for the meeting SDK's main-process (PT) service as bound in the conference process: answers from the stand-in PT app.
package com.belrozo.videobox;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.Locale;

public class PTService implements IPTService {
    /** No command handler on this side: nothing is invoked. */
    @Override
    public int invoke(String[] params, String[] data, String cmd, long seq, String func, int timeOut) {
        return -1;
    }

    @Override
    public int getPTLoginType() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        return profile == null ? 0 : profile.getLoginType();
    }

    @Override
    public boolean hasActivePhoneCall() {
        return false;
    }

    @Override
    public boolean isSignedIn() {
        return PTApp.getInstance().isWebSignedOn();
    }

    @Override
    public boolean isInFront() {
        return false;
    }

    @Override
    public boolean isPairedZR() {
        return false;
    }

    @Override
    public boolean isSignedInChecked() {
        return isSignedIn();
    }

    @Override
    public boolean disablePhoneAudio() {
        return false;
    }

    @Override
    public boolean isTaiWanZH() {
        return Locale.TAIWAN.equals(Locale.getDefault());
    }

    @Override
    public boolean isZoomPhoneSupported() {
        return false;
    }

    @Override
    public byte[] getFavoriteListWithFilter(String req) {
        return new byte[0];
    }

    @Override
    public String getLocalPicturePath(String req) {
        return null;
    }

    @Override
    public String getURLByType(int type) {
        return PTApp.getInstance().getUrlAction();
    }

    @Override
    public boolean canControlZRMeeting() {
        return false;
    }

    @Override
    public String syncConfChatOption(String groupId, int option) {
        return "";
    }
}
