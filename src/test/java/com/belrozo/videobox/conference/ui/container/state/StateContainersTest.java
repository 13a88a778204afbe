/*
 * Inflates each conference state layout as the activity's content, hands it to its state container
 * through initViews, and checks the views against what the view models and conference context
 * hold. Events posted through ConfHost make the containers refresh. Button clicks are checked for
 * their effects on the conference: leave state, speakerphone, presenting and login reason. uninit
 * is checked for clearing what a container added or held.
 */
package com.belrozo.videobox.conference.ui.container.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.CallingModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfStateModel;
import com.belrozo.videobox.conference.viewmodel.model.PresentRoomModel;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.ConfHost;
import us.zoom.proguard.CallConnectInfo;
import us.zoom.proguard.PresentRoomUIState;
import us.zoom.proguard.SafeInsets;
import us.zoom.proguard.WaitJoinInfo;
import us.zoom.videomeetings.R;

/** The SDK's side: it lays out each state screen, hands it to its container and posts the conference's events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class StateContainersTest {
    private ZmBaseConfPermissionActivity activity;
    private IConfInst conf;
    private IDefaultConfContext confContext;

    @Before
    public void setUp() {
        // The conference instance and context come from the ConfInstManager singleton; tests set
        // their state before building a screen.
        activity = ConfHost.start();
        conf = ConfInstManager.getInstance().getConfInst();
        confContext = ConfInstManager.getInstance().getConfContext();
    }

    /**
     * Inflates without a parent, then sets the result as content so the container works on
     * attached views.
     */
    private ViewGroup screen(int layoutId) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, null);
        activity.setContentView(root);
        return root;
    }

    /**
     * Reads a TextView's text as a String; a missing id throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void callingScreenShowsTheCalleeSwitchesTheSpeakerAndTheOriginalHostEndsTheMeeting() {
        ((CallingModel) ConfHost.model(activity, CallingModel.class)).setCallConnectInfo(
                new CallConnectInfo(-1, "Asha Patil", true, null, R.string.zm_msg_waiting_meeting_nitification_277592));
        // Marked as the original host, so ending the call later gives leave state 2 rather than 1.
        confContext.setOriginalHost(true);
        ViewGroup root = screen(R.layout.zm_conf_state_calling);
        new CallingStateContainer().initViews(root);
        // Posting the audio-source change makes the container refresh from the calling model.
        ConfHost.post(activity, ZmConfUICmdType.MY_AUDIO_SOURCE_TYPE_CHANGED, true);
        assertEquals("Asha Patil", text(root, R.id.txtScreenName));
        assertEquals(activity.getString(R.string.zm_msg_waiting_meeting_nitification_277592), text(root, R.id.txtMsgCalling));

        // The speaker button turns the device speakerphone on.
        root.findViewById(R.id.btnSpeaker).performClick();
        assertTrue(((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        // Ending as the original host sets leave state 2 and finishes the activity.
        root.findViewById(R.id.btnEndCall).performClick();
        assertEquals(2, conf.getLeaveState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callingScreenWaitsForTheCalleeAndDropsItOnUninit() {
        CallingModel callingModel = (CallingModel) ConfHost.model(activity, CallingModel.class);
        // With the model released there is no callee, so refreshContent leaves the name empty.
        callingModel.release();
        ViewGroup root = screen(R.layout.zm_conf_state_calling);
        CallingStateContainer calling = new CallingStateContainer();
        calling.initViews(root);
        calling.refreshContent();
        assertEquals("", text(root, R.id.txtScreenName));

        // uninit clears the model's call info and stops the container listening: a later change
        // and post leave the name empty.
        calling.uninit();
        assertNull(callingModel.getCallConnectInfo());
        callingModel.setCallConnectInfo(new CallConnectInfo(-1, "Ravi", false, null, -1));
        ConfHost.post(activity, ZmConfUICmdType.MY_AUDIO_SOURCE_TYPE_CHANGED, true);
        assertEquals("", text(root, R.id.txtScreenName));
    }

    @Test
    public void connectingAndPreparingScreensCarryALeaveControlUntilUninit() {
        ViewGroup prepareRoot = screen(R.layout.zm_conf_state_prepare);
        PrepareStateContainer prepare = new PrepareStateContainer();
        prepare.initViews(prepareRoot);
        // A top inset of 24 becomes the top bar's top padding.
        prepare.applyInsets(new SafeInsets(0, 24, 0, 0));
        assertEquals(24, prepareRoot.findViewById(R.id.topbar).getPaddingTop());
        ViewGroup prepareTips = prepareRoot.findViewById(R.id.tipLayerForPreparing);
        // initViews adds one tip to the preparing layer, and uninit removes it.
        assertEquals(1, prepareTips.getChildCount());
        prepare.uninit();
        assertEquals(0, prepareTips.getChildCount());

        ViewGroup root = screen(R.layout.zm_conf_state_connecting);
        new ConnectingStateContainer().initViews(root);
        ViewGroup tips = root.findViewById(R.id.tipLayerForConnecting);
        // The connecting screen's first tip is a leave button.
        assertEquals(activity.getString(R.string.zm_btn_leave_conference), ((TextView) tips.getChildAt(0)).getText().toString());
        tips.getChildAt(0).performClick();
        // Leaving from here sets leave state 1, unlike the original host's 2, and finishes the
        // activity.
        assertEquals(1, conf.getLeaveState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void presentRoomScreenFollowsTheRoomAndStopsPresenting() {
        ((PresentRoomModel) ConfHost.model(activity, PresentRoomModel.class)).setRoomUIState(new PresentRoomUIState(true, false, true, false));
        // Presenting to a room is on before the screen is built, so the close button has something
        // to stop.
        PTAppDelegation.getInstance().setPresentingToRoom(true);
        ViewGroup root = screen(R.layout.zm_conf_state_present_room);
        // With the first room state, the sharing view is visible and the waiting view is gone.
        new PresentRoomStateContainer().initViews(root);
        View sharing = root.findViewById(R.id.frSharingView);
        View waiting = root.findViewById(R.id.waitingView);
        assertEquals(View.VISIBLE, sharing.getVisibility());
        assertEquals(View.GONE, waiting.getVisibility());

        // The reversed state hides the sharing view and shows the waiting view.
        ConfHost.post(activity, ZmConfLiveDataType.PRESENT_ROOM_UICHANGED, new PresentRoomUIState(false, true, false, true));
        assertEquals(View.GONE, sharing.getVisibility());
        assertEquals(View.VISIBLE, waiting.getVisibility());
        // Close turns presenting to a room off.
        root.findViewById(R.id.btnClose).performClick();
        assertFalse(PTAppDelegation.getInstance().isPresentingToRoom());
    }

    @Test
    public void waitingForHostScreenShowsTheMeetingAndSignsInToStart() {
        ((ConfStateModel) ConfHost.model(activity, ConfStateModel.class)).setWaitJoinInfo(
                new WaitJoinInfo("Family meet", "812 3456 7890", 0, true, -1, false));
        // Built from the wait-join info set above: topic, meeting id and the remaining flags.
        ViewGroup root = screen(R.layout.zm_conf_state_wait_join);
        new WaitJoinStateContainer().initViews(root);
        assertEquals("Family meet", text(root, R.id.center));
        assertEquals("812 3456 7890", text(root, R.id.txtMeetingId));
        // With this info the date row is hidden, the time shows the recurring label and the
        // scheduler panel is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.tableRowDate).getVisibility());
        assertEquals(activity.getString(R.string.zm_lbl_time_recurring), text(root, R.id.txtTime));
        assertEquals(View.GONE, root.findViewById(R.id.panelForScheduler).getVisibility());

        // Login records the reason on the conference and finishes the activity.
        root.findViewById(R.id.btnLogin).performClick();
        assertEquals("Login to start meeting", conf.getPTLoginReason());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void silentScreenShowsNoHostThenTheWaitingRoom() {
        IDefaultConfStatus status = ConfInstManager.getInstance().getConfStatus();
        // Non-host lock, waiting list on entry and no meeting item together select the no-host
        // view.
        status.setNonHostLocked(true);
        confContext.setWaitingListUponEntry(true);
        confContext.setMeetingItem(null);
        ViewGroup root = screen(R.layout.zm_conf_state_silent);
        new SilentStateContainer().initViews(root);
        assertEquals(View.VISIBLE, root.findViewById(R.id.vNoHostView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.vWaitingRoomView).getVisibility());
        // The picture-in-picture status shows that resource's message while the no-host view is
        // up.
        assertEquals(activity.getString(R.string.zm_msg_host_lot_connection_159719), text(root, R.id.txtPipStatus));

        status.setNonHostLocked(false);
        // After the lock is cleared, command 186 with false makes the screen switch to the waiting
        // room view and keep the on-hold view hidden.
        ConfHost.postConfCmd(activity, 186, false);
        assertEquals(View.GONE, root.findViewById(R.id.vNoHostView).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.vWaitingRoomView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.onHoldView).getVisibility());
    }
}
