// Stand-in for the meeting SDK's signed-in user profile (also the messenger's own user).
package com.belrozo.videobox.ptapp;

public class PTUserProfile {
    private final String jid;
    private final String userName;
    private final int loginType;

    public PTUserProfile(String jid, String userName, int loginType) {
        this.jid = jid;
        this.userName = userName;
        this.loginType = loginType;
    }

    public String getJid() {
        return jid;
    }

    public String getUserName() {
        return userName;
    }

    public int getLoginType() {
        return loginType;
    }
}
