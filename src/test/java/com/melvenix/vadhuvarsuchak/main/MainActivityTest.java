/*
 * Covers MainActivity, the home screen: its list of members, its push-message dialog and its
 * options menu. Launching it signed in as D102 sets the static MainActivity.currentBookId and
 * enqueues the unique work InterestServerSync. Tapping a row sends the whole id list and the
 * tapped position to the pager. A push message reaches the screen in two ways: as intent extras
 * when the screen is opened from a notification, or through MyFirebaseMessagingService while the
 * screen is open. A url in the message leads to VideoStreamActivity. The menu test maps each item
 * to the screen it must start and checks when the coordinator item is shown.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.melvenix.vadhuvarsuchak.receiver.MyFirebaseMessagingService;
import com.melvenix.vadhuvarsuchak.shortlistprofile.ShortlistedActivity;
import com.melvenix.vadhuvarsuchak.zoom.ZoomCoordinatorActivity;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.Collections;

import app.common.PreferenceStore;
import testsupport.SignedInUser;
import testsupport.StandIns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheOtherGenderOpensTheTappedProfileAndEnqueuesTheWorker() throws Exception {
        SignedInUser.signIn("D102", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // currentBookId is static, so after setup it holds the signed-in member's id.
        assertEquals("D102", MainActivity.currentBookId);
        // One entry under that unique name shows that setup enqueued the worker.
        assertEquals(1, WorkManager.getInstance(main).getWorkInfosForUniqueWork("InterestServerSync").get().size());

        ListView list = main.findViewById(R.id.list_search_results);
        // Tapping position 2 must pass all six listed ids, without the signed-in D102, plus the
        // position as the string "2".
        shadowOf(list).performItemClick(2);
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(CandidateViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(Arrays.asList("D101", "D103", "D105", "D107", "D109", "D111"), pager.getStringArrayListExtra("arrList_myid_intent"));
        assertEquals("2", pager.getStringExtra("strPosition"));
    }

    @Test
    public void showsAPushMessageFromItsNotificationOrItsBroadcast() throws Exception {
        SignedInUser.signIn("D101", "0");
        // A plain launch without the title, message and url extras must show no dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull("no message, no dialog", ShadowDialog.getLatestDialog());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("title", "Event day").putExtra("message", "Meet at the hall").putExtra("url", "http://127.0.0.1:18080/video.mp4"))
                .setup().get();
        // The dialog shows the message and the url separated by a blank line.
        assertEquals("Meet at the hall\n\nhttp://127.0.0.1:18080/video.mp4", StandIns.dialogMessage());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming a dialog that carries a url starts the stream activity on that same url.
        StandIns.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        VideoStreamActivity stream = SignedInUser.next(main);
        ShadowVideoView video = shadowOf((VideoView) stream.findViewById(R.id.videoView));
        assertEquals("http://127.0.0.1:18080/video.mp4", video.getVideoURIString());
        // The video listeners are called by hand: prepared must start playback, and a reported
        // error must bring up the no-video dialog.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals(stream.getString(R.string.no_video_available), StandIns.dialogMessage());

        // A notification-only message, with an empty data map, that reaches the service while the
        // screen is open must show its body in a dialog.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.emptyMap(), new RemoteMessage.Notification("Reminder", "Your meeting starts soon")));
        StandIns.idleUntil(() -> StandIns.dialogMessage().equals("Your meeting starts soon"));
    }

    @Test
    public void itsMenuLeadsToEveryScreenAndTheCoordinatorsOnlyToCoordinators() throws Exception {
        SignedInUser.signIn("D102", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        // For D102 with no installation type set, both coordinator items are hidden, yet selecting
        // them below still opens their screens.
        assertFalse(menu.findItem(R.id.menu_coordinator).isVisible());
        assertFalse(menu.findItem(R.id.menu_zoom_coordinator).isVisible());
        Object[][] screens = {{R.id.menu_advanced_search, AdvancedSearchActivity.class}, {R.id.menu_recent_profiles, RecentProfilesActivity.class},
                {R.id.menu_requests_received, MeetingReqReceivedActivity.class}, {R.id.menu_requests_sent, MeetingReqSentActivity.class},
                {R.id.menu_my_meetings, MyTotalMeetingsActivity.class}, {R.id.menu_my_zoom_meetings, MyTotalZoomMeetingsActivity.class},
                {R.id.menu_present_candidates, PresentCandidatesActivity.class}, {R.id.menu_contacts_viewed, DetailedProfileViewed.class},
                {R.id.menu_shortlisted, ShortlistedActivity.class}, {R.id.menu_edit_profile, EditMyProfile.class},
                {R.id.menu_registration_log, RegistrationLogActivity.class}, {R.id.menu_organizer_contact, OrganizerContactActivity.class},
                {R.id.menu_coordinator, CoordinatorActivity.class}, {R.id.menu_zoom_coordinator, ZoomCoordinatorActivity.class}};
        // Each selection must report itself handled and start exactly the mapped activity, which
        // is taken off the started queue in turn.
        for (Object[] screen : screens) {
            assertTrue(main.onOptionsItemSelected(menu.findItem((int) screen[0])));
            assertEquals(screen[1], SignedInUser.next(main).getClass());
        }
        // The Zoom link item starts no screen of the app; it sends an ACTION_VIEW intent whose
        // address starts with the local test host.
        main.onOptionsItemSelected(menu.findItem(R.id.menu_link_zoom));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().startsWith("http://127.0.0.1:18080/"));

        // Setting PREF_INSTALLATION_TYPE to A and building the menu again makes the coordinator
        // item visible; only that item is checked afterwards.
        new PreferenceStore().putString(main, "PREF_INSTALLATION_TYPE", "A");
        menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_coordinator).isVisible());
    }
}
