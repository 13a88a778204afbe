// Stand-in for the meeting SDK's common event from the main process (PtCommonEventInfo extends it).
package com.belrozo.videobox.broadcast.model.pt;

public class PTCommonEvent {
    private final int type;

    public PTCommonEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
