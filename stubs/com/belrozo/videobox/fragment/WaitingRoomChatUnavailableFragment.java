// Stand-in for the meeting SDK's "chat is not available" notice of the waiting room (an empty dialog fragment here).
package com.belrozo.videobox.fragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class WaitingRoomChatUnavailableFragment extends ZMDialogFragment {
    public static void show(ZMActivity activity) {
        new WaitingRoomChatUnavailableFragment().show(activity.getSupportFragmentManager(),
                WaitingRoomChatUnavailableFragment.class.getName());
    }
}
