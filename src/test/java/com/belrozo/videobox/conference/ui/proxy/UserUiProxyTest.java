/*
 * Attaches the user proxy to a started conference activity and checks two reactions. A user-events
 * post for a listed participant produces a tip fragment naming them. Command 33 refreshes the
 * raise-hand state only when the current user is host. Participants are added to the default
 * conference instance's user list before anything is posted, and the tip text is built from the
 * name stored there.
 */
package com.belrozo.videobox.conference.ui.proxy;

import static org.junit.Assert.assertEquals;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.ConfModule;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfUserModel;
import com.belrozo.videobox.view.TipDialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import testsupport.ConfHost;
import us.zoom.proguard.TipHelper;
import us.zoom.proguard.UserEvent;
import us.zoom.proguard.UserEventsInfo;

/** The SDK attaches the user proxy; its native side reports participants joining and hands raised. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class UserUiProxyTest {
    private ZmBaseConfPermissionActivity activity;
    /**
     * The default conference instance; tests add users to its list and set the current user on it
     * before posting.
     */
    private IConfInst conf;

    @Before
    public void setUp() {
        activity = ConfHost.start();
        new UserUiProxy().attach(activity);
        conf = ConfInstManager.getInstance().getDefaultConfInst();
    }

    @Test
    public void aJoiningParticipantIsNamedInATip() {
        // The module is marked visible before the event is posted. User 811 is listed so the
        // event's id can be matched to a name.
        ConfModule.getInstance().setVisible(true);
        conf.getUserList().addUser(new CmmUser(811, "Meera Joshi"));
        // A batch holding one event for user 811 with event type 0. The tip found under
        // TipHelper's class name must read the user's name followed by " joined".
        ConfHost.post(activity, ZmConfLiveDataType.ON_USER_EVENTS,
                new UserEventsInfo(1, false, 0, Collections.singletonList(new UserEvent(811, 0))));
        TipDialogs tip = (TipDialogs) activity.getSupportFragmentManager().findFragmentByTag(TipHelper.class.getName());
        assertEquals("Meera Joshi joined", tip.getText());
    }

    @Test
    public void onlyAHostGetsTheRaiseHandRefresh() {
        ConfUserModel userModel = (ConfUserModel) ConfHost.model(activity, ConfUserModel.class);
        CmmUser me = new CmmUser(812, "Asha");
        conf.getUserList().addUser(me);
        // The current user is set while still not a host, so the first command 33 must leave the
        // refresh counter at 0.
        conf.setMyself(812);
        ConfHost.postConfCmd(activity, 33, true);
        assertEquals(0, userModel.getRaiseHandRefreshes());

        // The host flag is changed on the same object already in the list, and the second command
        // 33 must then count one refresh. The test relies on host status being read when the
        // command arrives.
        me.setHost(true);
        ConfHost.postConfCmd(activity, 33, true);
        assertEquals(1, userModel.getRaiseHandRefreshes());
    }
}
