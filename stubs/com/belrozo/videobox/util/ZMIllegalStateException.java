// Stand-in for the meeting SDK's IPC state exception.
package com.belrozo.videobox.util;

public class ZMIllegalStateException extends RuntimeException {
    public ZMIllegalStateException(String message) {
        super(message);
    }
}
