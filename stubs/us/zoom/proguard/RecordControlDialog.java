// Stand-in for the meeting SDK's recording controls.
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class RecordControlDialog extends ZMDialogFragment {
    public static RecordControlDialog show(FragmentManager fragmentManager) {
        RecordControlDialog dialog = new RecordControlDialog();
        dialog.show(fragmentManager, RecordControlDialog.class.getName());
        return dialog;
    }
}
