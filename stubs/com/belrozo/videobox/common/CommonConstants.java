// Stand-in for the meeting SDK's shared constants.
package com.belrozo.videobox.common;

public class CommonConstants {
    public static final long ACCESSIBILITY_FOCUS_DELAY = 1000;
    /** How long a tip stays, in milliseconds. */
    public static final long TIP_TIMEOUT = 5000;
    /** The alert type of the recording reminder. */
    public static final int RECORDING_REMINDER = 1;
}
