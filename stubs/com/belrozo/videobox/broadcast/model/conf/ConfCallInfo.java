// Stand-in for the meeting SDK's call to a room: its address and call option.
package com.belrozo.videobox.broadcast.model.conf;

public class ConfCallInfo {
    private final String roomAddress;
    private final int callOption;

    public ConfCallInfo(String roomAddress, int callOption) {
        this.roomAddress = roomAddress;
        this.callOption = callOption;
    }

    @Override
    public String toString() {
        return "ConfCallInfo{roomAddress=" + roomAddress + ", callOption=" + callOption + "}";
    }
}
