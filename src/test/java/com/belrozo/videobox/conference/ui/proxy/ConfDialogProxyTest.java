/*
 * Robolectric tests for ConfDialogProxy: after onActivityAttached, conference commands and dialog
 * live-data events posted through ConfHost must open, close or act on in-meeting dialogs. The
 * tests cover the host-key progress and error dialogs, the ask-to-start-video prompt, the video
 * being stopped by a user event, an incoming call dialog closed by a common event, and the
 * pay-reminder dialog.
 */
package com.belrozo.videobox.conference.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.ui.dialog.HostKeyErrorDialog;
import com.belrozo.videobox.conference.ui.dialog.NewIncomingCallDialog;
import com.belrozo.videobox.conference.ui.proxy.pip.PipDialogUIProxy;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.broadcast.model.pt.PtCommonEventInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ConfHost;
import us.zoom.proguard.PayReminderDialog;
import us.zoom.proguard.UserEventInfo;
import us.zoom.videomeetings.R;

/** The SDK attaches the in-meeting dialog proxies and its events bring their dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class ConfDialogProxyTest {
    private ZmBaseConfPermissionActivity activity;
    private ConfDialogProxy proxy;
    private IConfInst conf;

    @Before
    public void setUp() {
        activity = ConfHost.start();
        proxy = new ConfDialogProxy();
        // The proxy must be attached to the activity before any event is posted, or its dialogs
        // have no host.
        proxy.onActivityAttached(activity);
        conf = ConfInstManager.getInstance().getDefaultConfInst();
    }

    @Test
    public void aRejectedHostKeyEndsTheVerificationWithTheErrorDialog() {
        // The progress dialog stays up until command 118 arrives; with 0 it closes and no error
        // dialog appears.
        proxy.showVerifyHostKeyDialog();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        ConfHost.postConfCmd(activity, 118, 0L);
        assertFalse(progress.isShowing());
        assertNull(ConfHost.dialog(activity, HostKeyErrorDialog.class.getName()));

        // The verification is reopened through live data, and command 118 with 3 brings up
        // HostKeyErrorDialog.
        ConfHost.post(activity, ZmConfDialogLiveDataType.SHOW_VERIFY_HOST_KEY_DIALOG, true);
        ConfHost.postConfCmd(activity, 118, 3L);
        assertNotNull(ConfHost.dialog(activity, HostKeyErrorDialog.class.getName()));
    }

    @Test
    public void theAskToStartVideoDialogStartsTheVideo() {
        VideoSessionMgr video = conf.getVideoObj();
        video.setVideoStarted(false);
        // The prompt is posted with the start-video string id; its positive button must start the
        // video.
        ConfHost.post(activity, ZmConfDialogLiveDataType.SHOW_ASK_START_VIDEO_DLG, R.string.zm_btn_start_my_video);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ConfHost.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(video.isVideoStarted());
    }

    @Test
    public void theHostStopsTheVideo() {
        // The PiP dialog proxy is attached as well, and user command 25 for co-host 702 stops the
        // started video.
        new PipDialogUIProxy().attach(activity);
        CmmUser coHost = new CmmUser(702, "Kiran");
        coHost.setCoHost(true);
        conf.getUserList().addUser(coHost);
        conf.getVideoObj().setVideoStarted(true);

        ConfHost.postUserCmd(activity, 25, new UserEventInfo(1, 702));
        assertFalse(conf.getVideoObj().isVideoStarted());
    }

    @Test
    public void anIncomingCallClosesWhenTheMainProcessSaysSoAndABadMessageLeavesIt() {
        PTAppProtos.InvitationItem item = new PTAppProtos.InvitationItem("Ravi", 8812345L, false);
        ConfHost.post(activity, ZmConfDialogLiveDataType.SHOW_NEW_INCOMING_CALL_DIALOG, item);
        // The dialog's tag is the class name with the call id appended, so each call gets its own
        // tag.
        String tag = NewIncomingCallDialog.class.getName() + 8812345L;
        assertNotNull(ConfHost.dialog(activity, tag));

        // A payload of two bytes leaves the dialog open; only the item's own serialized bytes
        // close it.
        ConfHost.post(activity, ZmConfUICmdType.PT_COMMON_EVENT, new PtCommonEventInfo(1, new byte[]{1, 2}));
        assertNotNull(ConfHost.dialog(activity, tag));

        ConfHost.post(activity, ZmConfUICmdType.PT_COMMON_EVENT, new PtCommonEventInfo(1, item.toByteArray()));
        assertNull(ConfHost.dialog(activity, tag));
    }

    @Test
    public void anUpgradeClosesThePayReminderAndTellsWhoPaid() {
        // Command 84 shows the pay reminder; command 86 closes it and opens a SimpleMessageDialog
        // carrying the host-paid message id.
        ConfHost.postConfCmd(activity, 84, true);
        assertNotNull(ConfHost.dialog(activity, PayReminderDialog.class.getName()));

        ConfHost.postConfCmd(activity, 86, false);
        assertNull(ConfHost.dialog(activity, PayReminderDialog.class.getName()));
        assertEquals(R.string.zm_msg_conf_host_paid_reminder, ConfHost.dialog(activity,
                "SimpleMessageDialog.msg_conf_host_paid_reminder").requireArguments().getInt("messageId"));
        assertTrue(ConfHost.dialog(activity, "SimpleMessageDialog.msg_conf_host_paid_reminder") instanceof SimpleMessageDialog);
    }
}
