/*
 * Asks a participant whom the host has spotlighted either to unmute or to join audio, depending on
 * the current audio status. A Yes tap calls the abstract onUnmuteConfirmed, which subclasses
 * implement. Later does nothing beyond letting the dialog close.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialog shown to participants that are spotlighted by host.
 */
public abstract class SpotlightUnmuteDialog extends ZMDialogFragment {

    public SpotlightUnmuteDialog() {
        super();
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unmute option if user already in call
        // Join audio option if not in call
        int title = R.string.zm_title_host_spotlight_unmute_98431;
        int unmute = R.string.zm_btn_unmute;
        // Both resources start on the unmute pair. A null status, or an audio type equal to 2,
        // switches both the title and the positive button to the join-audio pair.
        ConfAppProtos.CmmAudioStatus audioStatus = MeetingConfigUtil.getAudioStatus(0);
        if (audioStatus == null || audioStatus.getAudiotype() == 2L) {
            title = R.string.zm_title_host_spotlight_join_audio_98431;
            unmute = R.string.zm_btn_join_audio_98431;
        }

        Dialog alertDialog = new ZMAlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(unmute, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUnmuteConfirmed();
                    }
                })
                .setNegativeButton(R.string.zm_btn_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUnmuteLater();
                    }
                })
                .create();

        return alertDialog;
    }

    /**
     * Called when the user should be unmuted.
     */
    protected abstract void onUnmuteConfirmed();

    /**
     * Intentionally empty; the dialog's own button handling closes it.
     */
    private void onUnmuteLater() {
        // Do nothing.
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
