// Stand-in for the meeting SDK's native message types (the constants the code names).
package com.belrozo.videobox.conference.model.message;

public enum ZmConfNativeMsgType {
    CC_MULTIPLE_LANGUAGE_MESSAGE_RECEIVED,
    CC_MULTIPLE_LANGUAGE_TRANSCRIPTION_MEETING_SPEAKING_LANGUAGE_UPDATED,
    CC_MULTIPLE_LANGUAGE_TRANSCRIPTION_STATUS_UPDATED,
    DISMISS_SAVE_ANNOTATIONS_DIALOG
}
