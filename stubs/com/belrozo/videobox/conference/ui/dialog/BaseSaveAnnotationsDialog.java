// Stand-in for the meeting SDK's save-annotations prompt base: the shared prompt state and a yes/no question.
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public abstract class BaseSaveAnnotationsDialog extends ZMDialogFragment {
    protected static boolean sDialogShowing = false;
    protected static boolean sDialogClosed = true;
    protected static boolean sWaitingForPrompt = false;
    protected static boolean sAllowPrompt = true;
    protected static CountDownTimer sCountDownTimer;
    protected static long sCountDownMillis;

    protected abstract void onSaveConfirmed(boolean isConfirmed, boolean needToCheckPermission);

    protected static void prepareShow() {
        sWaitingForPrompt = false;
    }

    protected static boolean isPromptPending() {
        return sWaitingForPrompt || sDialogShowing;
    }

    protected static boolean canPrompt() {
        return sAllowPrompt;
    }

    protected static void skipPrompt(boolean skip) {
        sWaitingForPrompt = !skip;
    }

    protected static void onShareSourceChanged() {
        sDialogClosed = true;
    }

    protected void updateCountDown(long millis) {
        sCountDownMillis = millis;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_save_annotations)
                .setNegativeButton(R.string.zm_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSaveConfirmed(false, false);
                    }
                })
                .setPositiveButton(R.string.zm_btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSaveConfirmed(true, true);
                    }
                }).create();
    }
}
