/*
 * Robolectric tests for the host and co-host assignment dialogs. setUp registers two users in the
 * conference user list and marks the first as myself and host. Each test opens a dialog by user id
 * and checks the title built from that user's name, then the role changes made by the positive
 * button.
 */
package com.belrozo.videobox.conference.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.ConfHost;

/**
 * Both dialogs share this fixture: user 101 is myself and host, user 102 holds no role.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class AssignHostDialogTest {
    private ZmBaseConfPermissionActivity activity;
    private CmmUser me;
    private CmmUser asha;

    @Before
    public void setUp() {
        activity = ConfHost.start();
        IConfInst conf = ConfInstManager.getInstance().getConfInst();
        me = new CmmUser(101, "Me");
        me.setHost(true);
        asha = new CmmUser(102, "Asha");
        conf.getUserList().addUser(me);
        conf.getUserList().addUser(asha);
        conf.setMyself(101);
    }

    @Test
    public void yesMakesTheNamedUserHost() {
        // Confirming moves the host role: user 102 gains it and myself (101) loses it.
        AssignHostDialog.showForUser(activity, 102);
        AlertDialog dialog = ConfHost.alert(activity, AssignHostDialog.class.getName());
        assertEquals("Change the host to Asha?", ConfHost.title(dialog));
        ConfHost.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(asha.isHost());
        assertFalse(me.isHost());
    }

    @Test
    public void yesMakesTheNamedUserCoHost() {
        // The co-host dialog only adds the co-host role to user 102; the host role of myself is
        // not checked here.
        AssignCoHostDialog.showForUser(activity, 102);
        AlertDialog dialog = ConfHost.alert(activity, AssignCoHostDialog.class.getName());
        assertEquals("Make Asha a co-host?", ConfHost.title(dialog));
        ConfHost.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(asha.isCoHost());
    }

    @Test
    public void anUnknownUserGetsNoDialog() {
        // Id 999 is not in the user list, so no dialog must be found under the class-name tag.
        AssignHostDialog.showForUser(activity, 999);
        assertNull(ConfHost.alert(activity, AssignHostDialog.class.getName()));
    }
}
