// Stand-in for the meeting SDK's notice that the meeting is being recorded.
package com.belrozo.videobox.dialog;

import us.zoom.androidlib.app.ZMDialogFragment;

public class RecordingReminderDialog extends ZMDialogFragment {
    public static RecordingReminderDialog newInstance() {
        return new RecordingReminderDialog();
    }
}
