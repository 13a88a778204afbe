// Stand-in for the meeting SDK's reminder that the free meeting is running out of time (no payment is made here).
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class PayReminderDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new PayReminderDialog().show(fragmentManager, PayReminderDialog.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, PayReminderDialog.class.getName());
    }
}
