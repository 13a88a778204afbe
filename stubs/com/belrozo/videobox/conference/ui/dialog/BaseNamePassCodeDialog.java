// Stand-in for the meeting SDK's name and passcode dialog: a name field (prefilled) and a passcode field.
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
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
