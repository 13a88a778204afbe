// Stand-in for the meeting SDK's toast view model: the conference's toasts show at the default place.
package com.belrozo.videobox.conference.viewmodel.model;

public class ToastViewModel {
    private final ToastConfig toastConfig = new ToastConfig();

    public ToastConfig getToastConfig() {
        return toastConfig;
    }

    public static class ToastConfig {
        public boolean isOnTop() {
            return false;
        }
    }
}
