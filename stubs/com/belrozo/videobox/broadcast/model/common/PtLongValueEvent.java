// Stand-in for the meeting SDK's broadcast payload carrying one long value.
package com.belrozo.videobox.broadcast.model.common;

public class PtLongValueEvent {
    private final long value;

    public PtLongValueEvent(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PtLongValueEvent{" + value + "}";
    }
}
