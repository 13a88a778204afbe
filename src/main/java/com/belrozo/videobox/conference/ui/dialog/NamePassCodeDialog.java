/*
 * Prompts for a name and passcode through BaseNamePassCodeDialog and forwards what the user
 * submits to NamePassCodeModel. showWithParams stores the NamePassCodeInfo in the arguments under
 * "ZmNamePassCode". onNamePassCodeSubmit hands the entered values on.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.conference.model.parceable.NamePassCodeInfo;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.NamePassCodeModel;

import us.zoom.androidlib.app.ZMActivity;

public class NamePassCodeDialog extends BaseNamePassCodeDialog {

    public static void showWithParams(@NonNull ZMActivity activity,
            @NonNull NamePassCodeInfo params) {
        NamePassCodeDialog dialog = new NamePassCodeDialog();
        Bundle args = new Bundle();
        args.putParcelable("ZmNamePassCode" , params);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), NamePassCodeDialog.class.getName());
    }

    @Override
    protected void onNamePassCodeSubmit(@NonNull  String userName, @NonNull  String passCode) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ZMActivity) {
            NamePassCodeModel viewModel = (NamePassCodeModel) ConfViewModelProvider.getInstance()
                    .getViewModel(activity, NamePassCodeModel.class.getName());
            if (viewModel != null) {
                viewModel.submitNamePassCode(userName, passCode);
            }
        }
    }
}
