/*
 * Lets the user type a URL to share, and reports the result through two abstract callbacks that
 * subclasses implement. onCreateDialog builds the alert around an EditText prefilled with the URL
 * last shared via ConfDataHelper. A text watcher enables the Share button only while the field is
 * non-empty. onResume sets the button's first state, once the dialog exists. A confirmed non-blank
 * URL is stored as the new last URL and passed to onUrlConfirmed. A blank one raises an
 * invalid-URL alert. Cancel, back and other cancels all lead to onShareCancelled.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.dialog.AlertMessageDialog;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialog that allows users to enter a url to share in a meet.
 */
public abstract class ShareUrlInputDialog extends ZMDialogFragment {

    /**
     * Set in onCreateDialog. The click handler, the watcher and onResume all read it, and each
     * checks it for null.
     */
    private EditText urlInput;

    public ShareUrlInputDialog() {
        super();
    }

    /**
     * Called when the user has confirmed the url to share.
     */
    protected abstract void onUrlConfirmed(@NonNull String url);

    /**
     * Called when the user has cancelled the dialog.
     */
    protected abstract void onShareCancelled();

    /**
     * Covers cancels that do not go through the Cancel button, such as back, so subclasses hear
     * about every dismissal without a URL.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onShareCancelled();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View sharedURL = LayoutInflater.from(getActivity()).inflate(R.layout.zm_inputurl, null, false);
        urlInput = (EditText) sharedURL.findViewById(R.id.inputurl);
        final Dialog dialog = new ZMAlertDialog.Builder(getActivity())
                .setTitle(R.string.zm_btn_share_url)
                .setView(sharedURL)
                .setPositiveButton(R.string.zm_btn_share,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Starts empty, so a missing field or missing text counts as a
                                // blank URL.
                                String url = "";
                                if (urlInput != null && urlInput.getText() != null) {
                                    url = urlInput.getText().toString();
                                }
                                ZMActivity activity = (ZMActivity) getActivity();
                                // Whitespace-only input is rejected: "  " trims to "" and shows
                                // the alert. Otherwise the untrimmed text is stored and passed on.
                                if ("".equals(url.trim())) {
                                    if (activity != null) {
                                        AlertMessageDialog.show(activity,
                                                activity.getSupportFragmentManager(),
                                                R.string.zm_alert_invlid_url, true);
                                    }
                                } else {
                                    // Saved before the callback, so the next opening of this
                                    // dialog is prefilled with this URL.
                                    ConfDataHelper.getInstance().setLastShareUrl(url);
                                    onUrlConfirmed(url);
                                }
                            }
                        })
                .setNegativeButton(R.string.zm_btn_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                onShareCancelled();
                            }
                        }).create();
        // Taps outside do not close the dialog; only the buttons or back do.
        dialog.setCanceledOnTouchOutside(false);

        if (urlInput != null) {
            // The prefill happens before the watcher is attached, so it does not trigger
            // afterTextChanged. onResume sets the button state for the prefilled text instead.
            urlInput.setText(ConfDataHelper.getInstance().getLastShareUrl());

            urlInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Dialog dlg = getDialog();
                    if (!(dlg instanceof ZMAlertDialog)) {
                        return;
                    }
                    View button = ((ZMAlertDialog)dlg).getButton(DialogInterface.BUTTON_POSITIVE);
                    if (button == null) {
                        return;
                    }

                    // Enabled for any non-empty text, including spaces only. Such input is caught
                    // later by the trim check in the click handler.
                    button.setEnabled(!ZmStringUtils.isEmptyOrNull(s.toString()));
                }
            });
        }

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The positive button is read only once the dialog exists. It is disabled first and then
        // enabled only if the current text is non-empty, so a missing field or text leaves it
        // disabled.
        Dialog dlg = getDialog();
        if (!(dlg instanceof ZMAlertDialog)) {
            return;
        }

        View button = ((ZMAlertDialog)dlg).getButton(DialogInterface.BUTTON_POSITIVE);
        if (button == null) {
            return;
        }

        button.setEnabled(false);

        if (urlInput == null) {
            return;
        }
        Editable s = urlInput.getText();
        if (s == null) {
            return;
        }

        button.setEnabled(!ZmStringUtils.isEmptyOrNull(s.toString()));
    }
}
