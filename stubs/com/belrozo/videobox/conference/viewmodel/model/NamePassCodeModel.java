// Stand-in for the meeting SDK's join model: keeps the name and passcode the user submitted for the join, and remembers the name.
package com.belrozo.videobox.conference.viewmodel.model;

import com.belrozo.videobox.util.PreferenceUtil;

public class NamePassCodeModel {
    private String name;
    private String passCode;

    public void submitNamePassCode(String name, String passCode) {
        this.name = name;
        this.passCode = passCode;
        if (name != null && !name.isEmpty()) {
            // The name is remembered for the next join.
            PreferenceUtil.saveStringValue("screen_name", name);
        }
    }

    public String getName() {
        return name;
    }

    public String getPassCode() {
        return passCode;
    }
}
