/*
 * Checks how the conference state and status proxies react once attached to a started activity.
 * Each test posts a command, live-data value or numbered conference command through ConfHost. It
 * then reads the result off the next started intent, the latest toast, the default conference
 * instance, a view model or whether the activity is finishing. The last two tests also touch
 * objects reached through singletons, the record manager and the module manager, and the share
 * test attaches a third proxy of its own.
 */
package com.belrozo.videobox.conference.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrozo.videobox.MeetingEndMessageActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ZmConfModuleManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.ui.proxy.pip.SharePipUiProxy;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfDialogViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.ConfHost;
import us.zoom.proguard.LeaveCallInfo;
import us.zoom.proguard.LeaveWithErrorInfo;
import us.zoom.videomeetings.R;

/** The SDK attaches the state and status proxies; its native side reports how the meeting goes and ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class LeaveProxiesTest {
    private ZmBaseConfPermissionActivity activity;

    /**
     * Both proxies are attached to the same activity before every test, so any post may be handled
     * by either one.
     */
    @Before
    public void setUp() {
        activity = ConfHost.start();
        new ConfStateUIProxy().attach(activity);
        new ConfStatusUIProxy().attach(activity);
    }

    @Test
    public void aCallTimeOutOpensTheTimeOutScreenAndCloses() {
        // The call time-out payload is a plain string. It must come back unchanged in the next
        // intent's parameter extra, with the intent-type extra naming the command, and the
        // activity must be finishing.
        ConfHost.post(activity, ZmConfUICmdType.CALL_TIME_OUT, "+91 98220 12345");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("CALL_TIME_OUT", next.getStringExtra("confIntentType"));
        assertEquals("+91 98220 12345", next.getStringExtra("confIntentParam"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredLicenceEndsTheMeeting() {
        // Only the licence-expired flag is set on an otherwise default info object. The test
        // expects the licence-expired toast, leave state 1 on the default conference instance and
        // a finishing activity.
        LeaveCallInfo info = new LeaveCallInfo();
        info.setLicenseExpired(true);
        ConfHost.post(activity, LeaveLiveDataType.LEAVE_CALL_WITH_INFO, info);
        assertEquals(activity.getString(R.string.zm_msg_conf_license_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ConfInstManager.getInstance().getDefaultConfInst().getLeaveState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLeaveWithAnErrorTellsTheError() {
        // Error code 1006 and the reason text are expected to be formatted into the
        // left-with-error string, in that order.
        ConfHost.post(activity, LeaveLiveDataType.LEAVE_WITH_ERROR_CODE, new LeaveWithErrorInfo(1006, "kicked"));
        assertEquals(activity.getString(R.string.zm_msg_conf_left_with_error, 1006, "kicked"), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredTokenShowsTheEndMessageAndLeaves() {
        // A true payload is enough. The next started activity must be the meeting-end message
        // screen, and this activity must finish.
        ConfHost.post(activity, LeaveLiveDataType.CONF_CANNOT_START_TOKENEXPIRE, true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeetingEndMessageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hiddenProfilePicturesAreToldAndShownOnesAreNot() {
        // Command 144 with true must produce no toast, checked by a null latest toast. With false,
        // the hide-profile-picture success toast appears. The true case runs first so the null
        // check is not masked by the later toast.
        ConfHost.postConfCmd(activity, 144, true);
        assertNull(ShadowToast.getTextOfLatestToast());
        ConfHost.postConfCmd(activity, 144, false);
        assertEquals(activity.getString(R.string.zm_lbl_hide_profile_picture_success_toast_200528), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecordingReminderAndTheBackstageResetReachTheStatusProxy() {
        // Recording is switched on before command 89, so the status proxy is expected to choose
        // the webinar recording reminder. That choice is read back as the alert message id on
        // ConfDialogViewModel. It is switched off again afterwards because the record manager is
        // reached through the ConfInstManager singleton.
        RecordMgr recordMgr = ConfInstManager.getInstance().getDefaultConfInst().getRecordMgr();
        recordMgr.setRecording(true);
        ConfHost.postConfCmd(activity, 89, true);
        assertEquals(R.string.zm_alert_remind_recording_title_webinar_68355,
                ((ConfDialogViewModel) ConfHost.model(activity, ConfDialogViewModel.class)).getAlertMessageId());
        recordMgr.setRecording(false);

        // Both backstage flags are set to true first so the reset can be seen: after the
        // begin-join/leave-backstage command with no payload, isInBackstage must read false.
        ZmConfModuleManager.getInstance().updateBackstage(true, true);
        ConfHost.post(activity, ZmConfUICmdType.ON_BEGIN_JOIN_LEAVE_BACKSTAGE, null);
        assertFalse(ZmConfModuleManager.getInstance().isInBackstage());
    }

    @Test
    public void aNewSharerReachesTheShareModel() {
        // The share PiP proxy is attached only in this test. One active-user post must count one
        // change on the share model, which is fetched under the ConfShareViewModel key and cast to
        // PipShareViewModel.
        new SharePipUiProxy().attach(activity);
        ConfHost.post(activity, ZmShareLiveDataType.ON_SHARE_ACTIVE_USER, true);
        assertEquals(1, ((PipShareViewModel) ConfHost.model(activity, ConfShareViewModel.class)).getShareActiveUserChanges());
    }
}
