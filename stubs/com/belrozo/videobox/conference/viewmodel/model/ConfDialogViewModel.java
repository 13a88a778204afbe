// Stand-in for the meeting SDK's dialog view model: keeps the alert the conference asked for.
package com.belrozo.videobox.conference.viewmodel.model;

public class ConfDialogViewModel {
    private int alertMessageId;

    public void showAlert(int messageId, int type) {
        alertMessageId = messageId;
    }

    /** 0 while no alert was asked for. */
    public int getAlertMessageId() {
        return alertMessageId;
    }
}
