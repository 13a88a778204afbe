// Stand-in for the meeting SDK's language interpretation dialog.
package com.belrozo.videobox.view;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Shows an empty dialog fragment tagged with its class name.
 */
public class LanguageInterpretationDialog extends ZMDialogFragment {
    public static void show(ZMActivity activity) {
        new LanguageInterpretationDialog().show(activity.getSupportFragmentManager(), LanguageInterpretationDialog.class.getName());
    }
}
