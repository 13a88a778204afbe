/*
 * Robolectric tests for interests, their answers and meeting slots between members, covering the
 * request screens, the profile pager, the meeting list, the coordinator screen and the background
 * worker and service. Records are written by path with put, such as Meetings/<id>/Day/<hhmm>, and
 * read back with value. Each test switches the signed-in member with switchTo, drives activities
 * it builds itself, and waits on asynchronous work with StandIns.idleUntil. Tabs are reached
 * through Members.tab, which selects the ViewPager page and waits for that fragment's view.
 * Members.rows unwraps a HeaderViewListAdapter, so footer rows are not counted.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.melvenix.vadhuvarsuchak.workmanager.InterestServerSyncWorkManager;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.common.AppUtils;
import app.common.PreferenceStore;
import standin.MailHandler;
import testsupport.StandIns;

import static com.melvenix.vadhuvarsuchak.main.Members.accept;
import static com.melvenix.vadhuvarsuchak.main.Members.interestAndSlots;
import static com.melvenix.vadhuvarsuchak.main.Members.map;
import static com.melvenix.vadhuvarsuchak.main.Members.pager;
import static com.melvenix.vadhuvarsuchak.main.Members.pagerOn;
import static com.melvenix.vadhuvarsuchak.main.Members.rows;
import static com.melvenix.vadhuvarsuchak.main.Members.tab;
import static testsupport.SignedInUser.switchTo;
import static testsupport.StandIns.put;
import static testsupport.StandIns.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Interests, their answers and meeting slots between two members. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRequestsTest {

    /**
     * Runs before every test, so each test starts after StandIns.reset and syncProfiles rather
     * than from the previous test's writes.
     */
    @Before
    public void setUp() throws Exception {
        Members.start();
    }

    /** The only row of a tab, checked for the profile and the status block it shows. */
    static View onlyRow(ListView list, String id, int block) {
        // Counts through rows, so a list footer is not counted as a second row.
        assertEquals(1, rows(list).getCount());
        assertEquals(id, rows(list).getItem(0));
        View row = rows(list).getView(0, null, list);
        // Passing 0 as block skips the visibility check, as the pending tab does when only the
        // profile id matters.
        if (block != 0) assertEquals(View.VISIBLE, row.findViewById(block).getVisibility());
        return row;
    }

    @Test
    public void interestSentAndDeclinedShowsInBothMembersTabs() throws Exception {
        // D102 sends the interest from a pager showing D101. Then D101 declines it from the
        // received screen, and both sides' declined tabs are checked.
        switchTo("D102");
        pager(pagerOn("D101")).findViewById(R.id.btn_send_interest).performClick();
        // Built after the click, so the sent screen loads with the new interest already written.
        FragmentActivity sent = Robolectric.buildActivity(MeetingReqSentActivity.class).setup().get();
        onlyRow(tab(sent, 0), "D101", R.id.my_pending_request_layout);

        switchTo("D101");
        FragmentActivity received = Robolectric.buildActivity(MeetingReqReceivedActivity.class).setup().get();
        ListView pending = tab(received, 0);
        pending.performItemClick(onlyRow(pending, "D102", 0), 0, 0);
        // Robolectric only records the started activity, so the intent is taken here and built by
        // pager. The assert checks that it carries just the clicked profile.
        Intent opened = shadowOf(received).getNextStartedActivity();
        assertEquals(Arrays.asList("D102"), opened.getStringArrayListExtra("arrList_myid_intent"));
        CandidateViewPagerActivity answer = pager(opened);
        assertEquals(View.VISIBLE, answer.findViewById(R.id.btn_accept_interest).getVisibility());
        answer.findViewById(R.id.btn_decline_interest).performClick();
        // Declining finishes the pager. The tabs are only read after that, once the answer has
        // been written.
        StandIns.idleUntil(answer::isFinishing);
        assertEquals(0, rows(tab(received, 0)).getCount());
        onlyRow(tab(received, 2), "D102", R.id.declined_layout);

        switchTo("D102");
        // Rebuilt after switching back, so the screen reads D102's lists rather than D101's.
        sent = Robolectric.buildActivity(MeetingReqSentActivity.class).setup().get();
        assertEquals(0, rows(tab(sent, 0)).getCount());
        onlyRow(tab(sent, 2), "D101", R.id.declined_for_you_layout);
        // With its only entry removed, D102's whole SentRequests node is gone.
        assertNull(value("Meetings/D102/SentRequests"));
    }

    /**
     * Keeps the lists of all three tabs of both request screens and destroys the screens. It then
     * adds an entry to each of the six lists those tabs read, and every kept list must stay empty.
     */
    @Test
    public void tabsOfClosedRequestScreensNoLongerFollowTheirLists() throws Exception {
        switchTo("D102");
        List<ListView> lists = new ArrayList<>();
        for (Class<? extends FragmentActivity> screen : Arrays.asList(MeetingReqSentActivity.class, MeetingReqReceivedActivity.class)) {
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen).setup();
            // reaching the third tab destroys the first tab's view
            for (int position = 0; position < 3; position++) lists.add(tab(controller.get(), position));
            // Walks the lifecycle in order down to destroy, which is where the screens stop
            // following their lists.
            controller.pause().stop().destroy();
        }
        for (String list : new String[]{"SentRequests", "MyReceivedMeetings", "DeclinedByThem", "ReceivedRequests", "MySentMeetings", "DeclinedByMe"}) {
            // Each list gets one entry, key 1000 with value D101.
            put("Meetings/D102/" + list + "/1000", "D101");
        }
        StandIns.idleUntil(() -> true);
        for (ListView list : lists) assertEquals(0, rows(list).getCount());
    }

    /**
     * interestAndSlots leaves D101 free at 1000 and 1430 and D102 free at 1100 and 1430. So 1430
     * is the only common free slot, offered as 02:30 PM.
     */
    @Test
    public void acceptingBooksTheCommonFreeSlotForBothAndMailsTheRequester() throws Exception {
        interestAndSlots();
        switchTo("D101");
        CandidateViewPagerActivity pager = pager(pagerOn("D102"));
        AlertDialog slots = accept(pager);
        assertEquals(1, slots.getListView().getCount());
        assertEquals("02:30 PM", slots.getListView().getAdapter().getItem(0));
        // A null view at position 0 picks the first and only offered slot.
        slots.getListView().performItemClick(null, 0, 0);
        StandIns.idleUntil(pager::isFinishing);

        // Both members' Day maps now hold each other at 1430. D101, the accepter, gets it under
        // MySentMeetings, and D102 under MyReceivedMeetings.
        assertEquals("D102", value("Meetings/D101/Day/1430"));
        assertEquals("D101", value("Meetings/D102/Day/1430"));
        assertEquals("D102", value("Meetings/D101/MySentMeetings/1430"));
        assertEquals("D101", value("Meetings/D102/MyReceivedMeetings/1430"));
        // Both the received and the sent request entries are removed once the interest is
        // answered.
        assertNull(value("Meetings/D101/ReceivedRequests"));
        assertNull(value("Meetings/D102/SentRequests"));
        // The booking also goes under Coordinator/<table>/<slot>/<accepter>, here table 1 at 1430,
        // the layout the coordinator screen reads.
        assertEquals("D102", value("Coordinator/1/1430/D101"));
        assertTrue(AppUtils.existsById(pager, "D102", "MyAcceptedMeetings"));
        // The mail goes out asynchronously. The last one sent is checked: element 0 is the
        // recipient and element 1 the body.
        StandIns.idleUntil(() -> !MailHandler.sentMails.isEmpty());
        String[] mail = MailHandler.sentMails.get(MailHandler.sentMails.size() - 1);
        assertEquals("rahul.deshmukh@example.com", mail[0]);
        assertTrue(mail[1], mail[1].startsWith("Dear Rahul Deshmukh,\nyour sent request to Asha Patil has been accepted"));

        // Both members now see the other in the accepted tab, position 1 of their request screens.
        onlyRow(tab(Robolectric.buildActivity(MeetingReqReceivedActivity.class).setup().get(), 1), "D102", R.id.accepted_layout);
        switchTo("D102");
        onlyRow(tab(Robolectric.buildActivity(MeetingReqSentActivity.class).setup().get(), 1), "D101", R.id.accepted_layout);
    }

    /** The alert that answers choosing the first offered slot, with something changed meanwhile. */
    static String alertAfterChoosing(Runnable meanwhile) throws Exception {
        // The change made meanwhile lands after the slot is chosen but before the answer's checks
        // are seen. The wait ends only on a new AlertDialog distinct from the slot list, and its
        // message is returned.
        AlertDialog slots = accept(pager(pagerOn("D102")));
        slots.getListView().performItemClick(null, 0, 0);
        meanwhile.run();
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != slots);
        return StandIns.dialogMessage();
    }

    /**
     * Three changes each refuse the first offered slot: D101's own 1430 taken, D102's 1430 taken,
     * and a local MeetingMyReceivedDay row for D102.
     */
    @Test
    public void takenSlotsAndScheduledMeetingsAreRefused() throws Exception {
        interestAndSlots();
        switchTo("D101");
        String taken = "This time slot is not available, please select other time slot.";
        assertEquals(taken, alertAfterChoosing(() -> put("Meetings/D101/Day/1430", "D106")));
        // Writing "nill" frees the slot again, so the next case fails for its own reason only.
        put("Meetings/D101/Day/1430", "nill");
        assertEquals(taken, alertAfterChoosing(() -> put("Meetings/D102/Day/1430", "D106")));
        put("Meetings/D102/Day/1430", "nill");
        assertEquals("Your meeting is already scheduled", alertAfterChoosing(() -> AppUtils.insertRow("MeetingMyReceivedDay", "D102")));
        // The refused choice writes neither the received meeting nor D101's slot.
        assertNull(value("Meetings/D102/MyReceivedMeetings"));
        assertEquals("nill", value("Meetings/D101/Day/1430"));

        // With D102's 1430 taken, D101 is free at 1000 and 1430 and D102 only at 1100, so no slot
        // is common and no list is offered.
        put("Meetings/D102/Day/1430", "D108");
        accept(pager(pagerOn("D102")));
        assertEquals("No free time slot is common to you both.", StandIns.dialogMessage());
    }

    @Test
    public void myMeetingsListTheDaysSlotsWithTablesAndOfferAReminder() throws Exception {
        // The slot holding "nill" is free and not listed, so two rows remain: D101 at 1000 and
        // D103 at 1430.
        put("Meetings/D102/Day", map("1000", "D101", "1100", "nill", "1430", "D103"));
        switchTo("D102");
        MyTotalMeetingsActivity meetings = Robolectric.buildActivity(MyTotalMeetingsActivity.class).setup().get();
        ListView list = meetings.findViewById(R.id.list_search_results);
        StandIns.idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        View row = rows(list).getView(1, null, list);
        assertEquals("D103", rows(list).getItem(1));
        assertEquals("Your meeting is scheduled at 02:30 PM at table number 2", ((TextView) row.findViewById(R.id.txtMyMeetingTime)).getText());

        // The reminder opens a calendar edit. Its begin time must be today at 14:30, which is 14 ×
        // 60 + 30 = 870 minutes after midnight.
        row.findViewById(R.id.btnSendReminderIntent).performClick();
        Intent reminder = shadowOf(meetings).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, reminder.getAction());
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(reminder.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(14 * 60 + 30, begin.get(Calendar.HOUR_OF_DAY) * 60 + begin.get(Calendar.MINUTE));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), begin.get(Calendar.DAY_OF_YEAR));

        // a member who signed in typing "d101" is stored so in the other's slots
        put("Meetings/D102/Day/1000", "d101");
        // A fresh screen reads the changed slot. Its first row still shows the 10:00 AM meeting at
        // table 1 for the lowercase id.
        ListView again = Robolectric.buildActivity(MyTotalMeetingsActivity.class).setup().get().findViewById(R.id.list_search_results);
        StandIns.idleUntil(() -> again.getAdapter() != null && rows(again).getCount() == 2);
        assertEquals("Your meeting is scheduled at 10:00 AM at table number 1",
                ((TextView) rows(again).getView(0, null, again).findViewById(R.id.txtMyMeetingTime)).getText().toString());
    }

    /**
     * Table 2 is already held under TableAssignedToCoordinator, so only 1, 3, 4, 5 and 6 are
     * offered. Choosing table 1 shows just that table's meetings, not table 3's.
     */
    @Test
    public void coordinatorTakesFreeTablesAndSeesTheirLiveSchedule() throws Exception {
        put("Tables/TableAssignedToCoordinator/-first", "2");
        put("Coordinator/1/1000/D101", "D102");
        put("Coordinator/3/1030/D105", "D106");
        switchTo("D110");
        CoordinatorActivity coordinator = Robolectric.buildActivity(CoordinatorActivity.class).setup().get();
        StandIns.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog tables = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("1", "3", "4", "5", "6"), Arrays.asList(coordinator.tableNumbers));
        tables.getListView().performItemClick(null, 0, 0);
        // The choice only takes effect on the positive button. After it, the assignment map also
        // holds "1".
        tables.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView schedule = coordinator.findViewById(R.id.lst_coordinator);
        StandIns.idleUntil(() -> schedule.getAdapter() != null);
        assertEquals(Arrays.asList("Table Number 1", "Meeting of D101 with D102 at 10:00 AM"), lines(schedule));
        assertTrue(((Map<?, ?>) value("Tables/TableAssignedToCoordinator")).containsValue("1"));

        // A meeting added later on table 1 reaches the open list without reopening it, giving 3
        // lines.
        put("Coordinator/1/1430/D103", "D104");
        StandIns.idleUntil(() -> schedule.getAdapter().getCount() == 3);
        assertEquals("Meeting of D103 with D104 at 02:30 PM", lines(schedule).get(2));
        put("Coordinator/10/0900/D107", "D108");
        put("Coordinator/9/0900/D105", "D106");
        // The stored table numbers are joined by '#'. The reopened screen lists table 9 before
        // table 10 although "10" comes first in the stored value.
        new PreferenceStore().putString(coordinator, PreferenceStore.keyCoordinatorTableNumbers, "1#10#9");
        ListView again = Robolectric.buildActivity(CoordinatorActivity.class).setup().get().findViewById(R.id.lst_coordinator);
        StandIns.idleUntil(() -> again.getAdapter() != null);
        // The first screen's current lines, a header and two meetings for table 1, are the
        // expected start.
        List<Object> expected = lines(schedule);
        expected.addAll(Arrays.asList("Table Number 9", "Meeting of D105 with D106 at 09:00 AM", "Table Number 10", "Meeting of D107 with D108 at 09:00 AM"));
        assertEquals(expected, lines(again));
    }

    /**
     * Reads the adapter as it is, without unwrapping a footer as rows does.
     */
    static List<Object> lines(ListView list) {
        List<Object> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) lines.add(list.getAdapter().getItem(i));
        return lines;
    }

    /**
     * Records in four meeting lists, a contact view and a shortlist entry are written for D102.
     * The worker must start the scheduler service, which builds a six-slot Day map, raises three
     * notifications opening SplashActivity and copies each record into its local table.
     */
    @Test
    public void backgroundWatcherMakesTheDaysSlotsMirrorsMeetingsAndNotifies() throws Exception {
        put("Meetings/D102/ReceivedRequests/D101", "D101");
        put("Meetings/D102/MyReceivedMeetings/1000", "D103");
        put("Meetings/D102/DeclinedByThem/D105", "D105");
        put("Meetings/D102/MySentMeetings/1030", "D107");
        put("CandidateDetailedProfileViewed/D102/-view", map("CandidateRegID", "D109", "ContactViewedTime", 1700000000L, "DeviceDetails", "Pixel"));
        put("ShortlistedProfiles/D102/D111", map("id", "D111", "status", "ADDED"));
        switchTo("D102");
        // The worker is run directly with empty input data and no executors, instead of through
        // WorkManager.
        new InterestServerSyncWorkManager(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, null, null, null, null, null)).doWork();
        // Robolectric only records started services, so the test takes the intent and runs the
        // service itself with startId 1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyMeetingSchedulerService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyMeetingSchedulerService.class, started).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StandIns.idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 3);
        // The Day map is created with all six slots free, even though MyReceivedMeetings already
        // holds a meeting at 1000.
        assertEquals(map("1000", "nill", "1030", "nill", "1100", "nill", "1400", "nill", "1430", "nill", "1500", "nill"), value("Meetings/D102/Day"));
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            texts.add(notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // Sorted, because the order in which the notifications are posted is not fixed.
        Collections.sort(texts);
        assertEquals(Arrays.asList("You have received interest from Asha Patil.", "Your interest has been declined by Neha Shinde.",
                "Your sent interest has been accepted by Priya Kulkarni."), texts);
        for (String[] row : new String[][]{{"MeetingRequestReceived", "D101"}, {"MeetingMyReceivedDay", "D103"}, {"MeetingDeclinedByThem", "D105"},
                {"MyAcceptedMeetings", "D107"}, {"DetailedContacts", "D109"}, {"ShortListed", "D111"}}) {
            assertTrue(row[1], AppUtils.existsById(RuntimeEnvironment.getApplication(), row[1], row[0]));
        }
    }

    /**
     * The service is live once it has written D102's Day map. After destroy, new records, a
     * deleted Day map and an extra slot time must produce no write, local row or notification.
     */
    @Test
    public void stoppedBackgroundWatcherNoLongerWritesOrNotifies() throws Exception {
        switchTo("D102");
        ServiceController<MyMeetingSchedulerService> service = Robolectric.buildService(MyMeetingSchedulerService.class).create();
        StandIns.idleUntil(() -> value("Meetings/D102/Day") != null);
        service.destroy();
        put("Meetings/D102/ReceivedRequests/D101", "D101");
        put("CandidateDetailedProfileViewed/D102/-view", map("CandidateRegID", "D109", "ContactViewedTime", 1700000000L, "DeviceDetails", "Pixel"));
        // Writing null deletes the Day map. A watcher still running would be expected to write it
        // again.
        put("Meetings/D102/Day", null);
        put("MeetingTimings/Slot7/TIME", "1530");
        StandIns.idleUntil(() -> true);
        assertNull(value("Meetings/D102/Day"));
        assertFalse(AppUtils.existsById(RuntimeEnvironment.getApplication(), "D109", "DetailedContacts"));
        // the meetings are worked on a thread of their own: it is given the time it takes
        Thread.sleep(500);
        assertFalse(AppUtils.existsById(RuntimeEnvironment.getApplication(), "D101", "MeetingRequestReceived"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
