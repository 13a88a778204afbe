// Stand-in for the meeting SDK's conference view modes (the constants the code names).
package com.belrozo.videobox.conference.model.data;

public enum ZmConfViewMode {
    CALL_CONNECTING_VIEW,
    CONF_VIEW,
    PRESENT_ROOM_LAYER,
    SILENT_VIEW,
    WAITING_JOIN_VIEW
}
