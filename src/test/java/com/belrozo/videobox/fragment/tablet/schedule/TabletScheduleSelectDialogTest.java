/*
 * Checks that picking a row in the tablet schedule select dialog sends the choice back as a
 * fragment result and closes the dialog. A listener on the route key is registered before the
 * dialog opens. The dialog is shown with an item list and a meeting id. After a click on the
 * second row, the main looper is idled so the result and the dismissal are delivered.
 */
package com.belrozo.videobox.fragment.tablet.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.fragment.schedule.ScheduleBaseDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class TabletScheduleSelectDialogTest {

    @Test
    public void thePickedItemComesBackAsAFragmentResult() {
        ZmBaseConfPermissionActivity activity = Robolectric.setupActivity(ZmBaseConfPermissionActivity.class);
        FragmentManager fm = activity.getSupportFragmentManager();
        // A one-slot array lets the lambda store the bundle, because a local variable captured by
        // a lambda must be effectively final.
        Bundle[] result = new Bundle[1];
        // Registered with the activity as lifecycle owner, so the result is delivered to the
        // listener while the activity is started.
        fm.setFragmentResultListener("TABLET_SCHEDULE_FRAGMENT_ROUTE", activity, (key, bundle) -> result[0] = bundle);
        Bundle args = new Bundle();
        args.putStringArrayList(ScheduleBaseDialogFragment.ARG_ITEMS, new ArrayList<>(Arrays.asList("Weekly", "Monthly")));
        // The meeting id is extra data that the result must echo back unchanged.
        args.putString("meetingId", "m1");

        TabletScheduleSelectDialog.showScheduleDialog(fm, args);
        ListView list = (ListView) fm.findFragmentByTag(TabletScheduleSelectDialog.getDialogTag()).getView();
        // Position 1 and id 1 select the second item, so the result must name it.
        list.performItemClick(list, 1, 1);
        // Idling the main looper runs the posted work, so the result has reached the listener and
        // the dialog is gone before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Monthly", result[0].getString("RESULT_SELECT_TRACK_FIELD_ITEM"));
        // Besides the picked item, the result must carry the route action and echo the meeting id
        // from the arguments.
        assertEquals("fragment_route_close_from_dialog", result[0].getString("route_action"));
        assertEquals("m1", result[0].getString("meetingId"));
        assertNull(fm.findFragmentByTag(TabletScheduleSelectDialog.getDialogTag()));
    }
}
