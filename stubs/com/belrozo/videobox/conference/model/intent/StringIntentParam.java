// Stand-in for the meeting SDK's string parameter of a conference intent.
package com.belrozo.videobox.conference.model.intent;

public class StringIntentParam {
    private final String value;

    public StringIntentParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
