/*
 * Robolectric tests for in-meeting dialogs: saving annotations, the co-host live-stream list, the
 * waiting-room admit tip and the attention-user dialog. setUp adds myself as user 201 to the
 * conference user list, and each test changes users, share or stream state and then checks how the
 * dialog reacts to clicks, permission grants or posted user events.
 */
package com.belrozo.videobox.conference.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.ConfShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import testsupport.ConfHost;
import us.zoom.proguard.UserEventInfo;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class MeetingDialogsTest {
    /**
     * Storage permission granted midway through the annotation test so the second confirmation can
     * save.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private ZmBaseConfPermissionActivity activity;
    private FragmentManager fm;
    private IConfInst conf;
    private CmmUser me;

    /**
     * Subclass whose dismiss hook does nothing, so the test can attach the tip fragment directly.
     */
    public static class Tip extends WaitingRoomTipFragment {
        @Override
        protected void onDismissClicked() {
        }
    }

    public static class AboutUser extends AttentionUserDialog {
    }

    @Before
    public void setUp() {
        activity = ConfHost.start();
        fm = activity.getSupportFragmentManager();
        conf = ConfInstManager.getInstance().getConfInst();
        me = new CmmUser(201, "Me");
        conf.getUserList().addUser(me);
        conf.setMyself(201);
    }

    @Test
    public void savingAnnotationsAsksForStorageFirst() {
        // Resets the dialog's static state so an earlier show does not suppress this test's
        // prompt.
        SaveAnnotationsDialog.dismissAndReset();
        conf.getShareObj().setPromptSaveAnnotation(true);
        // Counts posts on the save-annotation live data; observeForever needs no lifecycle owner.
        AtomicInteger saves = new AtomicInteger();
        ConfViewModelProvider.getInstance().getViewModel(activity)
                .getLiveData(ZmConfUICmdType.ANNOTATE_SAVE_ANNOTATION).observeForever(v -> saves.incrementAndGet());

        // Without storage permission, confirming requests it with code 1026 and posts no save.
        assertTrue(SaveAnnotationsDialog.showPromptIfNeeded(activity));
        ConfHost.click(ConfHost.alert(activity, SaveAnnotationsDialog.class.getName()), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1026, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, saves.get());

        // Once granted, the second confirmation posts exactly one save and marks the share view
        // model as confirmed; the model is read as PipShareViewModel.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        SaveAnnotationsDialog.showIfNeeded(fm);
        ConfHost.click(ConfHost.alert(activity, SaveAnnotationsDialog.class.getName()), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, saves.get());
        assertTrue(((PipShareViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(activity, ConfShareViewModel.class.getName())).isAnnotationSaveConfirmed());
    }

    @Test
    public void coHostListShowsToCoHostsAndFollowsCoHostChanges() {
        // One stream channel is present, but myself is not a co-host yet, so showIfNeeded returns
        // null.
        conf.getLiveStreamItems().clear();
        conf.getLiveStreamItems().add("Channel A");
        assertNull(CoHostListDialog.showIfNeeded(activity));

        me.setCoHost(true);
        // As co-host the list shows the single channel; adding a second changes the count only
        // after user command 50 is posted for user 201.
        CoHostListDialog dialog = CoHostListDialog.showIfNeeded(activity);
        ConfHost.idle();
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        conf.getLiveStreamItems().add("Channel B");
        ConfViewModelProvider.getInstance().getViewModel(activity).getUserCmdLiveData(50).setValue(new UserEventInfo(1, 201));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void waitingRoomTipAdmitsTheFirstWaitingUser() {
        // The guest is on hold so there is a waiting user for the tip's admit button to act on.
        CmmUser guest = new CmmUser(202, "Guest");
        guest.setOnHold(true);
        conf.getUserList().addUser(guest);
        Tip tip = new Tip();
        // commitNow attaches the fragment at once, so its view exists before showJoinPrompt fills
        // it.
        fm.beginTransaction().add(android.R.id.content, tip, "tip").commitNow();
        tip.showJoinPrompt("Guest is waiting", 1);
        Button admit = tip.getView().findViewById(R.id.joinRightBtn);
        assertEquals(View.VISIBLE, admit.getVisibility());
        assertEquals("Admit", admit.getText().toString());

        // Admitting takes the guest off hold, and after idle the tip fragment is removed.
        admit.performClick();
        ConfHost.idle();
        assertFalse(guest.isOnHold());
        assertNull(fm.findFragmentByTag("tip"));
    }

    @Test
    public void attentionUserDialogClosesWhenItsUserIsListed() {
        AboutUser dialog = new AboutUser();
        // The dialog is tied to user 7; only a list containing 7 dismisses it and returns true.
        dialog.userId = 7;
        dialog.show(fm, "about");
        ConfHost.idle();
        assertFalse(dialog.dismissIfAnyUserInList(1, Arrays.asList(3L, 4L)));
        assertTrue(dialog.dismissIfAnyUserInList(1, Arrays.asList(3L, 7L)));
        ConfHost.idle();
        assertNull(fm.findFragmentByTag("about"));
    }
}
