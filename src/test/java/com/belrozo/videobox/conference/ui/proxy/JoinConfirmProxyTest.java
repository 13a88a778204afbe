/*
 * Drives the join-confirmation proxy through a started conference activity. Each test posts a
 * command or live-data value through ConfHost, then reads back the dialog, view model or
 * conference instance it should have changed. setUp starts a new activity and attaches a new proxy
 * before every test. The passcode test chains three steps through dialogs found under one tag: a
 * first submit hands over the name, a meeting-info post shows the dialog again prefilled with that
 * name, and a failed validation reshapes it. Other tests cover the waiting view mode, the guest
 * choice dialog's buttons, and the disclaimer, privacy and net-error dialogs.
 */
package com.belrozo.videobox.conference.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.model.parceable.NamePassCodeInfo;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.ui.dialog.NamePassCodeDialog;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmJoinConfirmMLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfirmModel;
import com.belrozo.videobox.dialog.GdprConfirmDialog;
import com.belrozo.videobox.dialog.NetErrorDialog;
import com.belrozo.videobox.dialog.WebinarDisclaimerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ConfHost;
import us.zoom.proguard.GdprDialogInfo;
import us.zoom.proguard.MeetingInfoResult;
import us.zoom.proguard.PasswordValidateResult;
import us.zoom.videomeetings.R;

/** The SDK attaches the join confirmations to its conference activity and reports the join's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class JoinConfirmProxyTest {
    /**
     * Reassigned in setUp before each test; every dialog and fragment the tests inspect is looked
     * up on this activity.
     */
    private ZmBaseConfPermissionActivity activity;

    @Before
    public void setUp() {
        activity = ConfHost.start();
        new JoinConfirmProxy().attach(activity);
    }

    /**
     * Finds the shown passcode dialog by its fragment tag and returns the first child of its
     * custom content area. The tests treat child 0 as the name field and child 1 as the passcode
     * field. It looks the dialog up on each call rather than keeping it, so it reads whichever
     * dialog is shown under that tag at that moment.
     */
    private ViewGroup passcodeFields() {
        AlertDialog dialog = ConfHost.alert(activity, NamePassCodeDialog.class.getName());
        return (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    @Test
    public void aPasscodeIsAskedWithTheRememberedNameAndAskedAgainWhenWrong() {
        // a name given at an earlier join is remembered
        NamePassCodeDialog.showWithParams(activity, new NamePassCodeInfo());
        ((EditText) passcodeFields().getChildAt(0)).setText("Asha Patil");
        // The positive button hands the typed name back. The assertion after the meeting-info post
        // expects the same name to reappear when the dialog is shown again.
        ConfHost.click(ConfHost.alert(activity, NamePassCodeDialog.class.getName()), DialogInterface.BUTTON_POSITIVE);

        // A meeting-info result built with (true, true, false) shows the dialog again. The name
        // field is expected to be prefilled and ConfirmModel to mark the name as required.
        ConfHost.post(activity, ZmConfUICmdType.JB_CONFIRM_MEETING_INFO, new MeetingInfoResult(true, true, false));
        assertEquals("Asha Patil", ((EditText) passcodeFields().getChildAt(0)).getText().toString());
        assertTrue(((ConfirmModel) ConfHost.model(activity, ConfirmModel.class)).isNameRequired());

        // A validation result of (false, true) is the wrong-passcode case. The dialog found
        // afterwards must hide its name field and carry the wrong-passcode string as the error on
        // its passcode field.
        ConfHost.post(activity, ZmConfUICmdType.JB_CONFIRM_PASSWORD_VALIDATE_RESULT, new PasswordValidateResult(false, true));
        ViewGroup fields = passcodeFields();
        assertEquals(View.GONE, fields.getChildAt(0).getVisibility());
        assertEquals(activity.getString(R.string.zm_msg_wrong_passcode), ((EditText) fields.getChildAt(1)).getError().toString());
    }

    @Test
    public void aRightPasscodeWhileWaitingShowsTheWaitingScreen() {
        // With (true, true) the proxy is expected to switch the view-mode live data to the
        // waiting-join view. The value is read straight from the conference view model rather than
        // observed.
        ConfHost.post(activity, ZmConfUICmdType.JB_CONFIRM_PASSWORD_VALIDATE_RESULT, new PasswordValidateResult(true, true));
        assertEquals(ZmConfViewMode.WAITING_JOIN_VIEW, ConfViewModelProvider.getInstance().getViewModel(activity)
                .getLiveData(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED).getValue());
    }

    @Test
    public void aGuestChoosesToJoinAsGuestOrToLeave() {
        // Fetched once, before the posts, so the same instance can be checked for both the join
        // choice and the leave reason.
        IConfInst conf = ConfInstManager.getInstance().getDefaultConfInst();
        ConfHost.post(activity, ZmJoinConfirmMLiveDataType.SHOW_GUEST_PARTICIPANT_LOGIN_WHEN_JOIN, true);
        // The guest prompt is not looked up by tag; the most recently shown dialog is taken to be
        // it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button is expected to store join choice 3 on the default conference
        // instance.
        ConfHost.click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(3, conf.getJoinChoice());

        ConfHost.post(activity, ZmJoinConfirmMLiveDataType.SHOW_GUEST_PARTICIPANT_LOGIN_WHEN_JOIN, true);
        // After a second post, the negative button is expected to record leave reason "1" and
        // finish the activity.
        ConfHost.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", conf.getLeaveReason());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDisclaimersShowAndANewPrivacyNoticeReplacesTheOld() {
        // The webinar disclaimer post only needs a true payload; the dialog is then found by its
        // class-name tag.
        ConfHost.post(activity, ZmJoinConfirmMLiveDataType.SHOW_JOIN_WEBINAR_DISCLAIMER, true);
        assertNotNull(ConfHost.dialog(activity, WebinarDisclaimerDialog.class.getName()));

        // Two privacy notices posted back to back must leave exactly one GdprConfirmDialog among
        // the fragments. Its message argument must be "New", so the second post replaces the first
        // rather than stacking a second dialog.
        ConfHost.post(activity, ZmJoinConfirmMLiveDataType.SHOW_GDPR_CONFIRM_DIALOG, new GdprDialogInfo("Privacy", "Old", null, null));
        ConfHost.post(activity, ZmJoinConfirmMLiveDataType.SHOW_GDPR_CONFIRM_DIALOG, new GdprDialogInfo("Privacy", "New", null, null));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GdprConfirmDialog).count());
        assertEquals("New", ConfHost.dialog(activity, GdprConfirmDialog.class.getName()).requireArguments().getString("message"));

        // without a payload nothing is shown
        ConfHost.post(activity, ZmJoinConfirmMLiveDataType.SHOW_NET_ERROR_DIALOG, null);
        assertNull(ConfHost.dialog(activity, NetErrorDialog.class.getName()));
    }
}
