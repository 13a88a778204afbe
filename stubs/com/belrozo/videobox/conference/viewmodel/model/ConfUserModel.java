// Stand-in for the meeting SDK's user model of the host: counts the refreshes of the raised hands.
package com.belrozo.videobox.conference.viewmodel.model;

public class ConfUserModel {
    private int raiseHandRefreshes;

    public void updateRaiseHandStatus() {
        raiseHandRefreshes++;
    }

    public int getRaiseHandRefreshes() {
        return raiseHandRefreshes;
    }
}
