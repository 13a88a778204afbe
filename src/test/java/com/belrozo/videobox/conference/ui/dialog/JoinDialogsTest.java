/*
 * Robolectric tests for three dialogs used while joining a meeting: name and passcode entry,
 * real-name SMS verification, and video preview. Each test shows a dialog on the started activity,
 * then drives it by editing fields, pressing buttons or posting the join flow's commands through
 * ConfHost, and checks the shared view model, the dialog's view or whether the fragment is gone.
 */
package com.belrozo.videobox.conference.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.scene.preview.ZmPreviewVideoView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.model.parceable.NamePassCodeInfo;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmJoinConfirmMLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.NamePassCodeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.ConfHost;
import us.zoom.proguard.VerifyMeetingInfoResult;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class JoinDialogsTest {
    private ZmBaseConfPermissionActivity activity;

    @Before
    public void setUp() {
        activity = ConfHost.start();
    }

    @Test
    public void theNameAndPasscodeGoToTheJoinModel() {
        // Only the screen name is filled in, so the passcode field starts empty and is typed in
        // below.
        NamePassCodeInfo info = new NamePassCodeInfo();
        info.setScreenName("Asha");
        NamePassCodeDialog.showWithParams(activity, info);
        AlertDialog dialog = ConfHost.alert(activity, NamePassCodeDialog.class.getName());
        // The fields sit in the first child of the alert's custom panel: child 0 is the name,
        // child 1 the passcode.
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("Asha", ((EditText) fields.getChildAt(0)).getText().toString());
        ((EditText) fields.getChildAt(1)).setText("1234");
        // Confirming copies both fields into the NamePassCodeModel kept by ConfViewModelProvider
        // for this activity.
        ConfHost.click(dialog, DialogInterface.BUTTON_POSITIVE);

        NamePassCodeModel model = (NamePassCodeModel) ConfViewModelProvider.getInstance()
                .getViewModel(activity, NamePassCodeModel.class.getName());
        assertEquals("Asha", model.getName());
        assertEquals("1234", model.getPassCode());
    }

    @Test
    public void realNameAuthClosesOnceVerified() {
        RealNameAuthDialog dialog = RealNameAuthDialog.show(activity);
        ConfHost.idle();
        // The SMS request command with 0 must set the dialog's text to the SMS-sent message; the
        // dialog's root view is that TextView.
        ConfHost.post(activity, ZmConfUICmdType.JB_REQUEST_REAL_NAME_AUTH_SMS, 0);
        TextView status = (TextView) dialog.getView();
        assertEquals(activity.getString(R.string.zm_msg_real_name_sms_sent), status.getText().toString());

        // Result 3 with a message keeps the dialog open and shows the message; result 0 then
        // removes the fragment tagged ZmNewRealNameAuthDialog.
        ConfHost.post(activity, ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO_RESULT, new VerifyMeetingInfoResult(3, "Wrong code"));
        assertEquals("Wrong code", status.getText().toString());
        ConfHost.post(activity, ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO_RESULT, new VerifyMeetingInfoResult(0, null));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ZmNewRealNameAuthDialog"));
    }

    @Test
    public void previewStartsWhenTheJoinFlowSaysSo() {
        PreviewVideoDialog dialog = PreviewVideoDialog.show(activity);
        ConfHost.idle();
        // Showing the preview locks the activity to portrait, and the preview view does not run
        // until START_PREVIEW is posted.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        ZmPreviewVideoView preview = dialog.getView().findViewById(R.id.previewVideoView);
        assertFalse(preview.isRunning());
        ConfHost.post(activity, ZmJoinConfirmMLiveDataType.START_PREVIEW, true);
        assertTrue(preview.isRunning());

        // Dismissing through the static helper removes the fragment tagged ZmNewPreviewVideoDialog
        // once pending work has run.
        PreviewVideoDialog.dismissExisting(activity.getSupportFragmentManager());
        ConfHost.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ZmNewPreviewVideoDialog"));
    }
}
