// Stand-in for the meeting SDK's dialog helper: an AppCompat alert dialog as wide as the given share of the screen.
package com.belrozo.videobox.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

public class DialogUtils {
    public static Dialog createDialog(final Context context, final float widthRatio) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        return dialog;
    }

    /** A plain alert: title, message and one button that closes it. */
    public static void show(FragmentActivity activity, int titleId, int messageId, int buttonId) {
        new AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId).setPositiveButton(buttonId, null).show();
    }
}
