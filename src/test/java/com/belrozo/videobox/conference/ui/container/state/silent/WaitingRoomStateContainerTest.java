/*
 * Robolectric tests for the silent-mode waiting-room screen, run against the conference context
 * and status that ConfInstManager hands out. setUp fills that shared state first, because
 * enterWaitingRoom only adds splash data before it inflates the layout and lets
 * SilentStateContainer bind it. Each test then works the screen's controls (video mute, video
 * reload, chat bubble, leave) and checks their effect on the views, the player, the conference
 * status or the activity.
 */
package com.belrozo.videobox.conference.ui.container.state.silent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.ui.container.state.SilentStateContainer;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ZmWaitingRoomViewModel;
import com.belrozo.videobox.fragment.WaitingRoomChatFragment;
import com.belrozo.videobox.fragment.WaitingRoomChatUnavailableFragment;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import testsupport.ConfHost;
import us.zoom.videomeetings.R;

/** The SDK's side: a participant waits in the waiting room of the silent-mode screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class WaitingRoomStateContainerTest {
    /**
     * Started in setUp and reused as the layout inflater's context, the host of the chat fragments
     * and the object whose finishing is checked after leave.
     */
    private ZmBaseConfPermissionActivity activity;
    /**
     * Shared conference context: setUp and the chat test change it before the screen is built, so
     * the views are bound against those values.
     */
    private IDefaultConfContext confContext;
    private IDefaultConfStatus confStatus;

    /**
     * Sets the meeting to put people in the waiting list on entry, gives it the topic later read
     * back from meetingTopic, and leaves non-host locking off.
     */
    @Before
    public void setUp() {
        activity = ConfHost.start();
        confContext = ConfInstManager.getInstance().getConfContext();
        confContext.setWaitingListUponEntry(true);
        confContext.setMeetingItem(new MeetingInfoProtos.MeetingInfoProto("Family meet"));
        confStatus = ConfInstManager.getInstance().getConfStatus();
        confStatus.setNonHostLocked(false);
    }

    /**
     * Splash data must be stored before initViews runs, because binding reads it from the
     * conference status; a null argument gives the screen no splash data.
     */
    private ViewGroup enterWaitingRoom(ConfAppProtos.CmmWaitingRoomSplashData splashData) {
        confStatus.setWaitingRoomSplashData(splashData);
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.zm_conf_state_silent, null);
        activity.setContentView(root);
        new SilentStateContainer().initViews(root);
        // Fails at once if the screen built from the primed state does not show the waiting-room
        // view, so later checks never run against another state.
        assertEquals(View.VISIBLE, root.findViewById(R.id.vWaitingRoomView).getVisibility());
        return root;
    }

    /**
     * Reads a TextView's current text as a plain String, so it can be compared with assertEquals.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadedVideoPlaysAndTheMuteButtonSilencesIt() throws Exception {
        String path = File.createTempFile("welcome", ".mp4").getPath();
        // Starts unmuted at volume 1 so the two clicks below have a known baseline: 1 goes to 0
        // and back to 1.
        ConfDataHelper.getInstance().setIsMuted(false);
        ConfDataHelper.getInstance().setCurrentVolume(1f);
        // The empty temporary file supplies a real local path; passed fourth in the splash data,
        // it must come back as the URI of the player's current media item.
        ViewGroup root = enterWaitingRoom(new ConfAppProtos.CmmWaitingRoomSplashData("Welcome", "", "", path, 2));
        PlayerView video = root.findViewById(R.id.video_view);
        assertEquals(path, video.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Welcome", text(root, R.id.txtTitle));
        assertEquals("Family meet", text(root, R.id.meetingTopic));

        View mute = root.findViewById(R.id.btnMute);
        // The first click sets the player volume to 0 and changes the button's description to the
        // unmute label; the second click restores the volume of 1 set above.
        mute.performClick();
        assertEquals(0f, video.getPlayer().getVolume(), 0f);
        assertEquals(activity.getString(R.string.zm_mi_unmute), mute.getContentDescription());
        mute.performClick();
        assertEquals(1f, video.getPlayer().getVolume(), 0f);
    }

    @Test
    public void failedVideoOffersAReload() {
        // Every path field is empty and the trailing value is 3, and the screen is expected to
        // show the video-failed message with a visible reload button.
        ViewGroup root = enterWaitingRoom(new ConfAppProtos.CmmWaitingRoomSplashData("Welcome", "", "", "", 3));
        assertEquals(activity.getString(R.string.zm_msg_waiting_meeting_video_failed_297193), text(root, R.id.tvVidoeStatus));
        View reload = root.findViewById(R.id.btnReloadVideo);
        assertEquals(View.VISIBLE, reload.getVisibility());

        // A click records a video request on the conference status and swaps the reload button
        // (now GONE) for the loading spinner.
        reload.performClick();
        assertTrue(confStatus.isWaitingRoomVideoRequested());
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.pbLoadingVidoe).getVisibility());
    }

    @Test
    public void chatBubbleCountsUnreadMessagesOpensTheChatAndLeaveLeaves() {
        // Both chat flags are set before the screen is built, because binding reads them when the
        // views are set up.
        confContext.setWaitingRoomChatEnabled(true);
        confContext.setHostChatToWaitingRoomDisabled(false);
        // With no splash data, the title falls back to the waiting-notification string.
        ViewGroup root = enterWaitingRoom(null);
        assertEquals(activity.getString(R.string.zm_msg_waiting_meeting_nitification_277592), text(root, R.id.txtTitle));
        ((ZmWaitingRoomViewModel) ConfHost.model(activity, ZmWaitingRoomViewModel.class)).setUnreadCount(3);
        // The unread count is set on the view model first; the posted live-data event is what
        // makes the bubble show "3" and become visible.
        ConfHost.post(activity, ZmConfLiveDataType.WAIT_ROOM_UN_READ_MSG_CHANGED, true);
        assertEquals("3", text(root, R.id.txtBubble));
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtBubble).getVisibility());

        // The icon is tapped while host chat is allowed and the count after host chat is disabled,
        // so after idle both the chat fragment and the chat-unavailable fragment must be present.
        root.findViewById(R.id.ivBubble).performClick();
        confContext.setHostChatToWaitingRoomDisabled(true);
        root.findViewById(R.id.txtBubble).performClick();
        ConfHost.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(WaitingRoomChatFragment.class.getName()));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(WaitingRoomChatUnavailableFragment.class.getName()));

        // Leave must set the conference instance's leave state to 1 and finish the activity.
        root.findViewById(R.id.btnLeave).performClick();
        assertEquals(1, ConfInstManager.getInstance().getConfInst().getLeaveState());
        assertTrue(activity.isFinishing());
    }
}
