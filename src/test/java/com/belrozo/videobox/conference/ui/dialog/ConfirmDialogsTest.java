/*
 * Robolectric tests for four confirmation dialogs: chat-delete warning, switch call, spotlight
 * unmute and share-URL input. The three abstract-style dialogs are subclassed here so that their
 * confirm callbacks only record what they receive, and each test shows a dialog on the activity's
 * fragment manager, presses its positive button and checks what was recorded.
 */
package com.belrozo.videobox.conference.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.dialog.AlertMessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.ConfHost;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class ConfirmDialogsTest {
    private ZmBaseConfPermissionActivity activity;
    private FragmentManager fm;

    /**
     * Records the three values handed to onSwitchConfirmed, joined by spaces, so one string
     * comparison checks all of them.
     */
    public static class Switch extends SwitchCallDialog {
        String confirmed;

        @Override
        protected void onSwitchConfirmed(String urlAction, String screenName, boolean confidence) {
            confirmed = urlAction + " " + screenName + " " + confidence;
        }
    }

    /**
     * Sets a flag when the unmute is confirmed, so the test can see that the positive button
     * reached the callback.
     */
    public static class Spotlight extends SpotlightUnmuteDialog {
        boolean unmuted;

        @Override
        protected void onUnmuteConfirmed() {
            unmuted = true;
        }
    }

    /**
     * Keeps the confirmed URL; it stays null when the dialog refuses the input, and the cancel
     * hook does nothing.
     */
    public static class ShareUrl extends ShareUrlInputDialog {
        String url;

        @Override
        protected void onUrlConfirmed(String url) {
            this.url = url;
        }

        @Override
        protected void onShareCancelled() {
        }
    }

    @Before
    public void setUp() {
        activity = ConfHost.start();
        fm = activity.getSupportFragmentManager();
    }

    @Test
    public void chatDeleteWarningShowsOnce() {
        ChatDeleteDialog.show(fm);
        // The second show must not add another dialog: the fragment manager holds exactly one
        // fragment, tagged ZmChatDeleteDialog.
        ChatDeleteDialog.show(fm);
        assertEquals(activity.getString(R.string.zm_chat_dlp_msg_delete_title_344217),
                ConfHost.title(ConfHost.alert(activity, "ZmChatDeleteDialog")));
        assertEquals(1, fm.getFragments().size());
    }

    @Test
    public void switchCallHandsOnTheNewMeeting() {
        // Arguments go in through the ARG_ keys before show, because the dialog builds its title
        // from them.
        Switch dialog = new Switch();
        Bundle args = new Bundle();
        args.putString(SwitchCallDialog.ARG_SCREEN_NAME, "Asha");
        args.putString(SwitchCallDialog.ARG_URL_ACTION, "zoommtg://start");
        args.putBoolean(SwitchCallDialog.ARG_IS_START, true);
        dialog.setArguments(args);
        dialog.show(fm, "switch");
        AlertDialog alert = ConfHost.alert(activity, "switch");
        assertEquals(activity.getString(R.string.zm_alert_switch_call_start_new_meeting_title_160917), ConfHost.title(alert));
        ConfHost.click(alert, DialogInterface.BUTTON_POSITIVE);
        // The callback gets the URL action and screen name as given, and false for the last
        // parameter, even though ARG_IS_START was true.
        assertEquals("zoommtg://start Asha false", dialog.confirmed);
    }

    @Test
    public void spotlightWithoutAudioOffersToJoinAudio() {
        // Myself is added with no audio settings, and the dialog is expected to offer joining
        // audio in both its title and its positive button.
        IConfInst conf = ConfInstManager.getInstance().getConfInst();
        conf.getUserList().addUser(new CmmUser(401, "Me"));
        conf.setMyself(401);
        Spotlight dialog = new Spotlight();
        dialog.show(fm, "spotlight");
        AlertDialog alert = ConfHost.alert(activity, "spotlight");
        assertEquals(activity.getString(R.string.zm_title_host_spotlight_join_audio_98431), ConfHost.title(alert));
        assertEquals("Join audio", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ConfHost.click(alert, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.unmuted);
    }

    @Test
    public void anEmptyUrlIsRefusedAndAGoodOneRemembered() {
        // Clearing the last shared URL makes the dialog open with an empty field, so the share
        // button starts disabled.
        ConfDataHelper.getInstance().setLastShareUrl("");
        ShareUrl first = new ShareUrl();
        first.show(fm, "url");
        AlertDialog alert = ConfHost.alert(activity, "url");
        Button share = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(share.isEnabled());
        ((EditText) alert.findViewById(R.id.inputurl)).setText("   ");
        // Whitespace alone is enough to enable the button, but the click must still refuse it: url
        // stays null and an AlertMessageDialog is shown instead.
        assertTrue(share.isEnabled());
        ConfHost.click(alert, DialogInterface.BUTTON_POSITIVE);
        assertNull(first.url);
        assertNotNull(fm.findFragmentByTag(AlertMessageDialog.class.getName()));

        ShareUrl second = new ShareUrl();
        second.show(fm, "url2");
        // A non-empty URL is passed to onUrlConfirmed and also stored as the last shared URL in
        // ConfDataHelper.
        alert = ConfHost.alert(activity, "url2");
        ((EditText) alert.findViewById(R.id.inputurl)).setText("http://localhost/slides");
        ConfHost.click(alert, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://localhost/slides", second.url);
        assertEquals("http://localhost/slides", ConfDataHelper.getInstance().getLastShareUrl());
    }
}
