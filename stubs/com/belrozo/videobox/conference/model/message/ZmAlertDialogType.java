// Stand-in for the meeting SDK's alert types (the constants the code names).
package com.belrozo.videobox.conference.model.message;

public enum ZmAlertDialogType {
    BANDWIDTH_LIMIT_DISABLE_VIDEO,
    CMR_TIMEOUT_MESSAGE,
    POLLING_RETRIEVE_DOC_FAILED
}
