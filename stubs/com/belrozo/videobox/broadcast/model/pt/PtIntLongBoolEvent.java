// Stand-in for the meeting SDK's status broadcast payload.
package com.belrozo.videobox.broadcast.model.pt;

public class PtIntLongBoolEvent {
    private final int status;
    private final long reason;
    private final boolean isMyself;

    public PtIntLongBoolEvent(int status, long reason, boolean isMyself) {
        this.status = status;
        this.reason = reason;
        this.isMyself = isMyself;
    }

    @Override
    public String toString() {
        return "PtIntLongBoolEvent{" + status + ", " + reason + ", " + isMyself + "}";
    }
}
