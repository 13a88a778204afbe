// Stand-in for the meeting SDK's incoming call dialog: who invites to which meeting.
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.belrozo.videobox.ptapp.PTAppProtos;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class NewIncomingCallDialog extends ZMDialogFragment {
    private static String tag(long meetingNumber) {
        return NewIncomingCallDialog.class.getName() + meetingNumber;
    }

    public static void show(ZMActivity activity, PTAppProtos.InvitationItem item) {
        showMessage(activity.getSupportFragmentManager(), new NewIncomingCallDialog(), tag(item.getMeetingNumber()),
                item.getFromUserScreenName(), String.valueOf(item.getMeetingNumber()));
    }

    public static void dismiss(ZMActivity activity, long meetingNumber) {
        dismissByTag(activity.getSupportFragmentManager(), tag(meetingNumber));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createMessageDialog();
    }
}
