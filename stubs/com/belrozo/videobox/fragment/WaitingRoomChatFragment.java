// Stand-in for the meeting SDK's waiting-room chat screen (an empty dialog fragment here).
package com.belrozo.videobox.fragment;

import android.os.Bundle;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class WaitingRoomChatFragment extends ZMDialogFragment {
    public static void show(ZMActivity activity, int requestCode, Bundle args) {
        WaitingRoomChatFragment fragment = new WaitingRoomChatFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), WaitingRoomChatFragment.class.getName());
    }
}
