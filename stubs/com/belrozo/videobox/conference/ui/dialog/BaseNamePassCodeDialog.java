// Stand-in for the meeting SDK's name and passcode dialog: a name field (prefilled, or hidden) and a passcode field (with the error of a wrong one).
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrozo.videobox.conference.model.parceable.NamePassCodeInfo;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public abstract class BaseNamePassCodeDialog extends ZMDialogFragment {
    protected abstract void onNamePassCodeSubmit(String userName, String passCode);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        NamePassCodeInfo info = requireArguments().getParcelable("ZmNamePassCode");
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(requireContext());
        name.setText(info == null ? null : info.getScreenName());
        final EditText passCode = new EditText(requireContext());
        passCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        name.setVisibility(info == null || info.isShowNameInput() ? View.VISIBLE : View.GONE);
        if (info != null && info.isPasswordError()) {
            passCode.setError(getString(R.string.zm_msg_wrong_passcode));
        }
        layout.addView(name);
        layout.addView(passCode);
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_name_passcode)
                .setView(layout)
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNamePassCodeSubmit(name.getText().toString(), passCode.getText().toString());
                    }
                }).create();
    }
}
