// Stand-in for the meeting SDK's join model: keeps the name and passcode the user submitted for the join.
package com.belrozo.videobox.conference.viewmodel.model;

public class NamePassCodeModel {
    private String name;
    private String passCode;

    public void submitNamePassCode(String name, String passCode) {
        this.name = name;
        this.passCode = passCode;
    }

    public String getName() {
        return name;
    }

    public String getPassCode() {
        return passCode;
    }
}
