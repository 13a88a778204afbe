// Stand-in for the meeting SDK's common event from the main process: its type (3: the video aspect setting changed) and data.
package com.belrozo.videobox.broadcast.model.pt;

public class PtCommonEventInfo extends PTCommonEvent {
    private final byte[] data;

    public PtCommonEventInfo(int eventType, byte[] data) {
        super(eventType);
        this.data = data;
    }

    public int getEventType() {
        return getType();
    }

    public byte[] getData() {
        return data;
    }
}
