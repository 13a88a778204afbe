// Stand-in for the meeting SDK's conference intent types (the constants the code names).
package com.belrozo.videobox.conference.model.intent;

public enum ConfIntentType {
    CALL_TIME_OUT
}
