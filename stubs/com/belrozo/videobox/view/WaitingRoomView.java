// Stand-in for the meeting SDK's waiting-room view (its name tags the trace lines).
package com.belrozo.videobox.view;

public class WaitingRoomView {
}
