// Stand-in for the meeting SDK's dialog fragment types (the constants the code names).
package com.belrozo.videobox.conference.model;

public enum ZmDialogFragmentType {
    ARCHIVE_REMINDER,
    LanguageInterpretationDialog,
    LiveStreamDialog,
    NDI_BROADCAST_STATUS_CHANGED,
    RECORDING_REMINDER_DIALOG,
    RecordControl
}
