/*
 * Exercises UserConfPipModel directly, without attaching a UI proxy. setUp builds a bare activity,
 * takes its conference view model and fetches the model under the ConfPipUserModel key. The tests
 * feed it user events, user status changes and host changes, then read what the view model's live
 * data and per-command channels carry. The first test wires the user-events live data back into
 * the model's own handler, so the model's output flows on into UI events. The host-change test
 * toggles the connected flag on the conference status between calls.
 */
package com.belrozo.videobox.conference.viewmodel.model.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfPipUserModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.HostChangeEventInfo;
import us.zoom.proguard.UserEvent;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserEventsInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class UserConfPipModelTest {
    private ZmBaseConfPermissionActivity activity;
    private ZmBaseConfViewModel viewModel;
    private UserConfPipModel model;
    private IConfInst conf;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(ZmBaseConfPermissionActivity.class);
        viewModel = ConfViewModelProvider.getInstance().getViewModel(activity);
        // Looked up by the ConfPipUserModel class name but cast to UserConfPipModel, the concrete
        // type whose methods the tests call.
        model = (UserConfPipModel) viewModel.getModel(ConfPipUserModel.class.getName());
        // getConfInst is used here. The users added below go onto this instance's list, where the
        // model must find their names.
        conf = ConfInstManager.getInstance().getConfInst();
    }

    @Test
    public void joinAndLeaveEventsNameTheParticipantForTheTip() {
        List<UserUiEvent> uiEvents = new ArrayList<>();
        // Collects every UI event the view model publishes, in order, for the assertions below.
        viewModel.<UserUiEvent>getLiveData(ZmConfLiveDataType.ON_USER_UI_EVENTS).observeSafely(activity, uiEvents::add);
        // as the user UI proxy does: each batch the model publishes is turned into a UI event
        viewModel.<UserEventsInfo>getLiveData(ZmConfLiveDataType.ON_USER_EVENTS).observeSafely(activity, model::handleUserEvent);

        // The user is listed before the join event and removed before the leave event. Both UI
        // events must still carry the name, so the leave path has to produce the name with no list
        // entry left.
        conf.getUserList().addUser(new CmmUser(301, "Meera"));
        // The third argument, 0 here and 1 below, is what separates the two calls. The UI events
        // come out with event types 0 and 1 to match.
        model.onUserEvents(1, false, 0, Collections.singletonList(new UserEvent(301, 0)));
        conf.getUserList().removeUser(301);
        model.onUserEvents(1, false, 1, Collections.singletonList(new UserEvent(301, 0)));

        assertEquals(2, uiEvents.size());
        assertEquals(0, uiEvents.get(0).getEventType());
        assertEquals("Meera", uiEvents.get(0).getUserName());
        assertEquals(1, uiEvents.get(1).getEventType());
        assertEquals("Meera", uiEvents.get(1).getUserName());
        // The leave event also carries the affected ids as a list of longs, here only 301.
        assertEquals(Arrays.asList(301L), uiEvents.get(1).getUserIds());
    }

    @Test
    public void eachUserStatusCommandGoesOutOnItsOwnChannel() {
        List<Object> fifteen = new ArrayList<>();
        List<Object> sixteen = new ArrayList<>();
        // Channels 15 and 16 are observed side by side so the test can show that command 15
        // reaches only its own channel.
        viewModel.getUserCmdLiveData(15).observeSafely(activity, fifteen::add);
        viewModel.getUserCmdLiveData(16).observeSafely(activity, sixteen::add);

        // onUsersStatusChanged must return true here, and exactly one value appears on channel 15
        // while channel 16 stays empty.
        assertTrue(model.onUsersStatusChanged(1, false, 15, Arrays.asList(302L)));
        assertEquals(1, fifteen.size());
        assertEquals(0, sixteen.size());
    }

    @Test
    public void aHostChangeIsPublishedOnlyOnceConnected() {
        // The connected flag lives on the conference status from ConfInstManager, so each half of
        // the test sets it before calling handleHostChange.
        ConfInstManager.getInstance().getConfStatus().setConfConnected(false);
        model.handleHostChange(new UserEventInfo(1, 303));
        // While disconnected nothing is published: the HOST_CHANGE value stays null.
        assertNull(viewModel.getLiveData(ZmConfLiveDataType.HOST_CHANGE).getValue());

        ConfInstManager.getInstance().getConfStatus().setConfConnected(true);
        model.handleHostChange(new UserEventInfo(1, 303));
        // Once connected, the same call publishes a HostChangeEventInfo on HOST_CHANGE.
        assertTrue(viewModel.getLiveData(ZmConfLiveDataType.HOST_CHANGE).getValue() instanceof HostChangeEventInfo);
    }
}
