// Stand-in for the meeting SDK's signed-in user profile.
package com.belrozo.videobox.ptapp;

public class PTUserProfile {
    private final String userName;
    private final int loginType;

    public PTUserProfile(String userName, int loginType) {
        this.userName = userName;
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public int getLoginType() {
        return loginType;
    }
}
