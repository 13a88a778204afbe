// Stand-in for the meeting SDK's real-name verification dialog base: a status line; a verified result closes it.
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public abstract class BaseConfDialog extends ZMDialogFragment {
    private TextView status;

    protected abstract String getDialogTag();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        status = new TextView(requireContext());
        return status;
    }

    public void onRequestRealNameAuthSms(int result) {
        status.setText(result == 0 ? R.string.zm_msg_real_name_sms_sent : R.string.zm_msg_real_name_sms_failed);
    }

    public void onConfirmVerifyMeetingInfoResult(int result, String detail) {
        if (result == 0) {
            dismiss();
        } else {
            status.setText(detail);
        }
    }
}
