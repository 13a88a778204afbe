// Stand-in for the meeting SDK's third-party app manager: the host loads the app list and reports through ConfAppListenerMgr.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import java.util.List;

public class CmmConfAppMgr {
    /** Null until the host has loaded the list. */
    private List<String> appNames;

    /** True when a request went out; false when the list is already here. */
    public boolean requestConfAppList() {
        return appNames == null;
    }

    /** True when the loaded list can be shown. */
    public static boolean prepareForAnalysis(boolean refresh) {
        return ConfInstManager.getInstance().getConfInst().getConfAppMgr().appNames != null;
    }

    public List<String> getAppNames() {
        return appNames;
    }

    public void setAppNames(List<String> appNames) {
        this.appNames = appNames;
    }
}
