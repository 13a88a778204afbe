/*
 * Runs the app's Zoom flows end to end under Robolectric and checks what each one leaves behind.
 * These are the toasts shown, records in the Firebase database read and written through
 * StandIns.value and StandIns.put, tokens held by the shared CredentialsHandler, and the meeting
 * service's startedMeetings and joinedMeetings lists. Helpers open the account-link page over
 * HTTP, replay a browser redirect into SplashActivity, read a member's stored meeting, press the
 * coordinator's search button and fetch the Zoom user. Every test begins signed in as D101, and
 * some tests call switchTo to change the member without clearing the stored data.
 */
package com.melvenix.vadhuvarsuchak.zoom;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.main.Members;
import com.melvenix.vadhuvarsuchak.main.MyTotalZoomMeetingsActivity;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZoomUser;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.melvenix.vadhuvarsuchak.zoom.utils.PreMeetingService;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.common.PreferenceStore;
import standin.ZoomApiHandler;
import testsupport.StandIns;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.ZoomSDK;

import static com.melvenix.vadhuvarsuchak.main.Members.map;
import static com.melvenix.vadhuvarsuchak.main.Members.rows;
import static testsupport.SignedInUser.switchTo;
import static testsupport.StandIns.put;
import static testsupport.StandIns.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Linking a Zoom account, meetings of accepted interests, their coordinators and token refresh. */
@RunWith(RobolectricTestRunner.class)
public class ZoomMeetingsTest {

    /**
     * One handler instance is shared by every test; setUp initialises it again against the
     * application, and the tests read the access token and ZAK from it.
     */
    static final CredentialsHandler credentials = CredentialsHandler.getInstance();

    @Before
    public void setUp() throws Exception {
        // Members.start runs before the sign-in, because switchTo signs in against the data as it
        // stands and resets nothing.
        Members.start();
        credentials.init(RuntimeEnvironment.getApplication());
        switchTo("D101");
    }

    /**
     * Builds the request but sends nothing yet; it goes out when the caller reads the response
     * code or a header. A null form gives a GET, and a non-null one is written as the body.
     */
    static HttpURLConnection http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects stay unfollowed, so the caller can read the 3xx answer's Location header
        // instead of landing on the redirect target.
        connection.setInstanceFollowRedirects(false);
        if (form != null) {
            connection.setDoOutput(true);
            // Setting doOutput makes HttpURLConnection send a POST; try-with-resources closes the
            // body stream after the UTF-8 bytes are written.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        return connection;
    }

    /** The menu's authorise page answered as a browser would; the redirect opened; the toast it gives. */
    static String link(String decision) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The link menu item opens the authorise URL in a browser, so the started activity's data
        // carries the full URL with client_id and redirect_uri.
        shadowOf(home).clickMenuItem(R.id.menu_link_zoom);
        Uri authorise = shadowOf(home).getNextStartedActivity().getData();
        // Fetches the page first, as a browser would, and requires a 200 before the form is
        // submitted.
        assertEquals(200, http(authorise.toString(), null).getResponseCode());
        // Posts the form to the same path with the query removed. redirect_uri is URL-encoded
        // because it holds reserved characters, and in "asha%40zoom.example" the %40 is an encoded
        // "@".
        String location = http(authorise.buildUpon().clearQuery().build().toString(), "client_id=" + authorise.getQueryParameter("client_id")
                + "&redirect_uri=" + URLEncoder.encode(authorise.getQueryParameter("redirect_uri"), "UTF-8")
                + "&email=asha%40zoom.example&decision=" + decision).getHeaderField("Location");
        // A VIEW intent in the BROWSABLE category is how a browser hands a redirect to an app, so
        // resolving it checks the manifest's intent filter.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo opens = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(redirect, 0);
        assertEquals(SplashActivity.class.getName(), opens.activityInfo.name);
        // Clears earlier toasts, so the wait below only ends on the toast that this redirect
        // produces.
        ShadowToast.reset();
        Robolectric.buildActivity(SplashActivity.class, redirect).setup();
        StandIns.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void linkingTheZoomAccountStoresItsTokensAndZak() throws Exception {
        // Denying comes first, so the null token proves that nothing was stored before the later
        // allow.
        assertEquals("Failed to link Zoom. Error: 100", link("deny"));
        assertNull(credentials.getToken());
        assertEquals("Zoom account linked successfully.", link("allow"));
        assertNotNull(credentials.getToken());
        // The ZAK arrives after the token from a further asynchronous step, so the test polls for
        // it rather than asserting it at once.
        StandIns.idleUntil(() -> credentials.getZak() != null);
    }

    @Test
    public void acceptedMeetingIsScheduledSyncedForBothAndStartedByItsHost() throws Exception {
        link("allow");
        // Scheduling needs a ZAK as well as the token, so the test waits for it before accepting
        // the interest.
        StandIns.idleUntil(() -> credentials.getZak() != null);
        Members.interestAndSlots();
        Members.accept(Members.pager(Members.pagerOn("D102"))).getListView().performItemClick(null, 0, 0);
        StandIns.idleUntil(() -> "Zoom meeting scheduled.".equals(ShadowToast.getTextOfLatestToast()));

        MyTotalZoomMeetingsActivity list = Robolectric.buildActivity(MyTotalZoomMeetingsActivity.class).setup().get();
        // The meetings screen is built first; the meeting then appears under Meetings/D101 once
        // scheduling finishes.
        StandIns.idleUntil(() -> meetingOf("D102") != null);
        Map<?, ?> meeting = meetingOf("D102");
        String id = (String) meeting.get("zoom_meeting_id");
        // The topic joins the host and the participant book ids, each with a "##" prefix, host
        // first.
        assertEquals("##D101##D102", meeting.get("meeting_topic"));
        SimpleDateFormat day = new SimpleDateFormat("ddMM");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        // The expected timing is today's day and month in Kolkata time followed by 1430. On 5
        // March that is "05031430", so the test only passes if the app derives the date in that
        // zone.
        assertEquals(day.format(new Date()) + "1430", meeting.get("zoom_meeting_timing"));
        // The same record must sit both under the host's Meetings path and in the top-level
        // ZoomMeeting list that coordinators scan.
        assertEquals(meeting, value("Meetings/D101/ZoomMeeting/" + id));
        assertEquals(meeting, value("ZoomMeeting/" + id));

        ListView meetings = list.findViewById(R.id.list_search_results);
        StandIns.idleUntil(() -> meetings.getAdapter() != null && rows(meetings).getCount() == 1);
        // getView inflates a fresh row from the adapter directly, so no layout pass is needed
        // before its views are read.
        View row = rows(meetings).getView(0, null, meetings);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_zoom_meeting).getVisibility());
        // The stored "1430" shows in 12-hour form as "at 02:30 PM".
        assertTrue(((TextView) row.findViewById(R.id.txtMyMeetingTime)).getText().toString().endsWith("at 02:30 PM"));
        row.findViewById(R.id.btnJoinZoomMeeting).performClick();
        List<StartMeetingParamsWithoutLogin> starts = ZoomSDK.getInstance().getMeetingService().startedMeetings;
        // The SDK list keeps every start made so far, so the last entry belongs to this click.
        StartMeetingParamsWithoutLogin started = starts.get(starts.size() - 1);
        assertEquals(id, started.meetingNo);
        // The host starts without logging in, passing the stored ZAK as the access token.
        assertEquals(credentials.getZak(), started.zoomAccessToken);
        row.findViewById(R.id.ttx_share_zoom_meeting_candidate).performClick();
        // Sharing launches a chooser, and the text sits on the inner intent carried in its
        // EXTRA_INTENT.
        String invite = shadowOf(list).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        String passcode = (String) meeting.get("zoom_meeting_password");
        // Checks that the stored passcode is not this fixed value before checking that the invite
        // quotes it.
        assertNotEquals("111111", passcode);
        assertTrue(invite, invite.contains("Meeting ID: " + id + "\nPasscode: " + passcode));

        // Still uses the same stored data, now viewed from the requester's side.
        switchTo("D102");
        ListView requester = Robolectric.buildActivity(MyTotalZoomMeetingsActivity.class).setup().get().findViewById(R.id.list_search_results);
        StandIns.idleUntil(() -> requester.getAdapter() != null && rows(requester).getCount() == 1);
        // The requester's only row is the other party's book id, D101.
        assertEquals("D101", rows(requester).getItem(0));
    }

    /**
     * Returns null when the member has no meetings; otherwise it returns the first value the map
     * yields, so callers rely on exactly one meeting being stored.
     */
    static Map<?, ?> meetingOf(String bookId) {
        Map<?, ?> meetings = (Map<?, ?>) value("Meetings/" + bookId + "/ZoomMeeting");
        return meetings == null ? null : (Map<?, ?>) meetings.values().iterator().next();
    }

    @Test
    public void withoutALinkedAccountMeetingsAskForTheLink() throws Exception {
        // Seeds a meeting directly, with no Zoom account linked in this test.
        put("Meetings/D101/ZoomMeeting/84512345678", map("zoom_meeting_id", "84512345678", "meeting_host", "D101",
                "meeting_participant", "D102", "zoom_meeting_timing", "01011000"));
        MyTotalZoomMeetingsActivity screen = Robolectric.buildActivity(MyTotalZoomMeetingsActivity.class).setup().get();
        // The warning toast appears as soon as the screen opens, before any row is tapped.
        assertEquals("Go to menu option and link your Zoom account.", ShadowToast.getTextOfLatestToast());
        ListView meetings = screen.findViewById(R.id.list_search_results);
        StandIns.idleUntil(() -> meetings.getAdapter() != null && rows(meetings).getCount() == 1);
        // Clears the toast so the next assertion can only pass if the join click shows the warning
        // again.
        ShadowToast.reset();
        rows(meetings).getView(0, null, meetings).findViewById(R.id.btnJoinZoomMeeting).performClick();
        assertEquals("Go to menu option and link your Zoom account.", ShadowToast.getTextOfLatestToast());

        // a participant stored as typed at sign-in
        put("Meetings/D101/ZoomMeeting/84512345679", map("zoom_meeting_id", "84512345679", "meeting_host", "D101",
                "meeting_participant", "d104", "zoom_meeting_timing", "01011100"));
        // The second record arrives while the screen is open, so the list has to follow database
        // changes live.
        StandIns.idleUntil(() -> rows(meetings).getCount() == 2);
        // Its timing ends in "1100", shown as 11:00 AM, even though the participant id is
        // lowercase.
        assertTrue(((TextView) rows(meetings).getView(1, null, meetings).findViewById(R.id.txtMyMeetingTime)).getText().toString().endsWith("11:00 AM"));
    }

    @Test
    public void aClosedMeetingsScreenNoLongerFollowsTheMeetings() throws Exception {
        ActivityController<MyTotalZoomMeetingsActivity> screen = Robolectric.buildActivity(MyTotalZoomMeetingsActivity.class).setup();
        ListView meetings = screen.get().findViewById(R.id.list_search_results);
        StandIns.idleUntil(() -> meetings.getAdapter() != null);
        // Runs the screen through to onDestroy before any data changes.
        screen.pause().stop().destroy();
        put("Meetings/D101/ZoomMeeting/84512345678", map("zoom_meeting_id", "84512345678", "meeting_host", "D101",
                "meeting_participant", "D102", "zoom_meeting_timing", "01011000"));
        // A condition that is already true still idles the main looper once, delivering any
        // pending database events.
        StandIns.idleUntil(() -> true);
        // No row appears, so the destroyed screen stopped listening to the meetings path.
        assertEquals(0, rows(meetings).getCount());
    }

    /** Taps "find a meeting" and lets the random wait pass. */
    static void findMeeting(ZoomCoordinatorActivity coordinator) {
        coordinator.findViewById(R.id.btn_zoom_meeting).performClick();
        // Moves the main looper's clock ten seconds ahead, so any wait scheduled for less than
        // that runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void zoomCoordinatorClaimsTheNextFreeMeetingJoinsAndFinishesIt() throws Exception {
        put("ZoomMeeting/84500000001", map("zoom_meeting_id", "84500000001", "meeting_topic", "##D103##D104", "zoom_meeting_timing", "01010900"));
        // Meeting 1 already has an assigned result, so the search has to pass over it.
        put("ZoomMeetingResult/84500000001", map("zoom_meeting_id", "84500000001", "zoom_meeting_timing", "01010900", "meeting_status", "assigned"));
        put("ZoomMeeting/84500000002", map("zoom_meeting_id", "84500000002", "meeting_topic", "##D101##D102", "zoom_meeting_timing", "01010000",
                "zoom_meeting_password", "402917"));
        // The coordinator flag has to be set before MainActivity is built for the coordinator menu
        // item to lead anywhere.
        new PreferenceStore().putBoolean(RuntimeEnvironment.getApplication(), PreferenceStore.keyIsCoordinator, true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_zoom_coordinator);
        // Starts the coordinator screen from the intent the menu item sent.
        ZoomCoordinatorActivity coordinator = Robolectric.buildActivity(ZoomCoordinatorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        findMeeting(coordinator);
        ListView claimed = coordinator.findViewById(R.id.lst_coordinator);
        StandIns.idleUntil(() -> claimed.getAdapter() != null);
        // Meeting 2 is claimed because meeting 1 already has an assigned result.
        assertEquals("84500000002", claimed.getAdapter().getItem(0));
        assertEquals("assigned", value("ZoomMeetingResult/84500000002/meeting_status"));
        // The coordinator is recorded by the email that switchTo built from "D101".
        assertEquals("d101@members.example", value("ZoomMeetingResult/84500000002/meeting_coordinator"));
        // Claiming removes the meeting from the open ZoomMeeting list.
        assertNull(value("ZoomMeeting/84500000002"));
        ShadowToast.reset();
        findMeeting(coordinator);
        // A coordinator who already holds a claimed meeting cannot search again until it is
        // finished.
        assertEquals("Your meeting is already scheduled, finish this meeting first.", ShadowToast.getTextOfLatestToast());

        // Advances the looper one more second before the first child row is read from the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = claimed.getChildAt(0);
        row.findViewById(R.id.btn_join_meeting).performClick();
        List<JoinMeetingParams> joins = ZoomSDK.getInstance().getMeetingService().joinedMeetings;
        JoinMeetingParams joined = joins.get(joins.size() - 1);
        assertEquals("84500000002", joined.meetingNo);
        assertEquals("402917", joined.password);
        // The display name is "Coordinator " followed by the signed-in email.
        assertEquals("Coordinator d101@members.example", joined.displayName);

        row.findViewById(R.id.btn_feedback).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the option at index 1; the assertions further down show this is the "Host did not
        // join" feedback.
        options.getListView().performItemClick(null, 1, 1);
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first dialog's confirm opens a second dialog, whose positive button completes the
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("finished", value("ZoomMeetingResult/84500000002/meeting_status"));
        assertEquals("Host did not join", value("ZoomMeetingResult/84500000002/meeting_feedback"));
        // Finishing clears the adapter, which lets the next search go ahead.
        assertNull(claimed.getAdapter());

        // Meeting 2 was removed when it was claimed, so removing meeting 1 leaves nothing to
        // claim.
        put("ZoomMeeting/84500000001", null);
        ShadowToast.reset();
        findMeeting(coordinator);
        StandIns.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No new meetings available. Please check after some time.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMeetingWithoutAReadableTimeCanStillBeFinished() throws Exception {
        // The empty timing string is the case under test.
        put("ZoomMeeting/84500000003", map("zoom_meeting_id", "84500000003", "meeting_topic", "##D101##D102", "zoom_meeting_timing", ""));
        ZoomCoordinatorActivity coordinator = Robolectric.buildActivity(ZoomCoordinatorActivity.class).setup().get();
        findMeeting(coordinator);
        ListView claimed = coordinator.findViewById(R.id.lst_coordinator);
        // Waits for a laid-out row instead of the adapter, because the button is taken from a
        // child view.
        StandIns.idleUntil(() -> claimed.getChildCount() > 0);
        claimed.getChildAt(0).findViewById(R.id.btn_feedback).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void twoCoordinatorsSearchingAtOnceDoNotBothClaimOneMeeting() throws Exception {
        put("ZoomMeeting/84500000004", map("zoom_meeting_id", "84500000004", "meeting_topic", "##D101##D102", "zoom_meeting_timing", "01010000"));
        ZoomCoordinatorActivity first = Robolectric.buildActivity(ZoomCoordinatorActivity.class).setup().get();
        ZoomCoordinatorActivity second = Robolectric.buildActivity(ZoomCoordinatorActivity.class).setup().get();
        // Both searches are called directly, one straight after the other, without the button or
        // its wait.
        first.assignNewZoomMeeting(null);
        second.assignNewZoomMeeting(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("assigned", value("ZoomMeetingResult/84500000004/meeting_status"));
        // The XOR passes only when exactly one of the two screens got an adapter, meaning exactly
        // one claim.
        assertTrue((first.zoomMeetingCoordinatorAdapter == null) != (second.zoomMeetingCoordinatorAdapter == null));
    }

    @Test
    public void anotherCoordinatorsMockEntryIsSkippedInTheScan() throws Exception {
        put("ZoomMeeting/84500000005", map("zoom_meeting_id", "84500000005", "meeting_topic", "##D101##D102", "zoom_meeting_timing", "01010000"));
        ZoomCoordinatorActivity coordinator = Robolectric.buildActivity(ZoomCoordinatorActivity.class).setup().get();
        // another coordinator writes its mock number just after this one removed its own
        boolean[] ownWrittenThenRemoved = {false, false};
        FirebaseDatabase.getInstance().getReference("ZoomMeeting/mock").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    ownWrittenThenRemoved[0] = true;
                } else if (ownWrittenThenRemoved[0] && !ownWrittenThenRemoved[1]) {
                    ownWrittenThenRemoved[1] = true;
                    // Writes the rival value the first time the entry disappears after having
                    // existed.
                    put("ZoomMeeting/mock", 4321L);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        findMeeting(coordinator);
        StandIns.idleUntil(() -> coordinator.zoomMeetingCoordinatorAdapter != null);
        // The claim is still the real meeting, so a "mock" key holding a number is not taken for a
        // meeting.
        assertEquals("84500000005", coordinator.zoomMeetingCoordinatorAdapter.getItem(0));
    }

    /** The Zoom user as the API answers it now, null when the call fails. */
    static ZoomUser user() throws Exception {
        // The second slot tells "callback ran with null" apart from "callback not run yet".
        Object[] answer = {null, false};
        new PreMeetingService().getUser(user -> {
            answer[0] = user;
            answer[1] = true;
        });
        // Waits on the flag rather than the user, so a failed call ends the wait and returns null.
        StandIns.idleUntil(() -> (Boolean) answer[1]);
        return (ZoomUser) answer[0];
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnceAndTheCallGoesThrough() throws Exception {
        link("allow");
        String expired = credentials.getToken();
        ZoomApiHandler.expireAccessTokens();
        // The expired token is refreshed and the call answers with the linked email.
        assertEquals("asha@zoom.example", user().getEmail());
        assertNotEquals(expired, credentials.getToken());

        // Keeps the current access token and sets the second value to "refused", so after the next
        // expiry the refresh cannot succeed.
        credentials.setToken(credentials.getToken(), "refused");
        ZoomApiHandler.expireAccessTokens();
        // When the refresh fails, the call yields null instead of a user.
        assertNull(user());
    }
}
