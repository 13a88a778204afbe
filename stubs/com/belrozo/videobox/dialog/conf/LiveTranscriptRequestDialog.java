// Stand-in for the meeting SDK's request of a participant for live transcription (one per participant).
package com.belrozo.videobox.dialog.conf;

import android.app.Dialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.proguard.LiveTranscriptRequest;

public class LiveTranscriptRequestDialog extends ZMDialogFragment {
    public static void show(ZMActivity activity, LiveTranscriptRequest request) {
        showMessage(activity.getSupportFragmentManager(), new LiveTranscriptRequestDialog(),
                LiveTranscriptRequestDialog.class.getName() + request.getUserId(), request.getUserName(), null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createMessageDialog();
    }
}
