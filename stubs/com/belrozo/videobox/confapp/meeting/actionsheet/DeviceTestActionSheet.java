// Stand-in for the meeting SDK's device (speaker and microphone) test sheet.
package com.belrozo.videobox.confapp.meeting.actionsheet;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class DeviceTestActionSheet extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new DeviceTestActionSheet().show(fragmentManager, DeviceTestActionSheet.class.getName());
    }
}
