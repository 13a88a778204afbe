/*
 * Attaches DynamicContentContainer to a FrameLayout set as the activity's content, with users 201
 * (self) and 301 registered, then posts conference events through ConfHost and checks the views
 * and answers they produce. It covers camera-control request dialogs and their panel, remote
 * control on a shared view, the device-test permission request, and the share-wait panel. Every
 * panel the container shows is added to that overlay, so the tests count and read its children.
 */
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstSelector;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfViewStateViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ShareSceneViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.FeccControlRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ConfHost;
import us.zoom.proguard.ConfInstUser;
import us.zoom.proguard.FeccRefreshInfo;
import us.zoom.videomeetings.R;

/** The SDK's side: it hands its overlay layer to the container and posts the conference's events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class DynamicContentContainerTest {
    private ZmBaseConfPermissionActivity activity;
    private IConfInst conf;
    private FrameLayout overlay;

    @Before
    public void setUp() {
        // Starts the host activity; the conference instance and selectors come from the
        // ConfInstManager and ConfInstSelector singletons.
        activity = ConfHost.start();
        conf = ConfInstManager.getInstance().getConfInst();
        // User 301 is the one named in dialogs and panels; 201 is set as myself so remote control
        // can start for that id.
        conf.getUserList().addUser(new CmmUser(201, "Me"));
        conf.getUserList().addUser(new CmmUser(301, "Asha"));
        conf.setMyself(201);
        // The overlay becomes the content view before the container attaches, so the panels it
        // adds are laid out in the activity.
        overlay = new FrameLayout(activity);
        activity.setContentView(overlay);
        new DynamicContentContainer().onAttach(overlay);
    }

    /**
     * Posts a camera-control request from user 301 and returns whatever dialog is now the latest.
     */
    private AlertDialog requestCamera() {
        ConfHost.post(activity, ZmConfLiveDataType.FECC_USER_REQEST_CONTROL_MY_CAM, new FeccControlRequest(301));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void cameraControlRequestIsApprovedOrDeclinedAndThePanelNamesTheUser() {
        // The answers given in the dialog are stored in this view model per user id.
        ConfViewStateViewModel viewState = (ConfViewStateViewModel) ConfHost.model(activity, ConfViewStateViewModel.class);
        AlertDialog dialog = requestCamera();
        // The dialog title is the requesting user's name.
        assertEquals("Asha", ConfHost.title(dialog));
        // A second request while the dialog is still open returns the same dialog, so only one is
        // ever shown.
        assertEquals(dialog, requestCamera());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Approving stores TRUE as user 301's answer.
        ConfHost.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.TRUE, viewState.getFeccAnswer(301));

        // Once the first dialog is closed, a new request builds a new dialog.
        AlertDialog again = requestCamera();
        assertNotSame(dialog, again);
        // Declining overwrites the answer with FALSE.
        ConfHost.click(again, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Boolean.FALSE, viewState.getFeccAnswer(301));

        // A refresh with true and the user adds a panel whose first child shows the name. A
        // refresh with false and null removes it, leaving no children.
        ConfHost.post(activity, ZmConfLiveDataType.REFRESH_FECC_UI, new FeccRefreshInfo(true, conf.getUserById(301)));
        assertEquals("Asha", ((TextView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0)).getText().toString());
        ConfHost.post(activity, ZmConfLiveDataType.REFRESH_FECC_UI, new FeccRefreshInfo(false, null));
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void remoteControlStartsOnTheSharedViewAndMovesTheMouse() {
        ShareSessionMgr share = ConfInstManager.getInstance().getShareSessionMgr();
        // Share status 3 allows remote control; the next test shows status 1 does not.
        share.setVisibleShareStatus(3);
        ((ShareSceneViewModel) ConfHost.model(activity, ShareSceneViewModel.class))
                .getShareViewState().setCurrentShareView(() -> 77L);
        // The start event for user 201 hands the current share view's id, 77, to the share manager
        // and adds two overlay children, the first activated.
        ConfHost.post(activity, ZmShareLiveDataType.REMOTE_CONTROL_STARTED, 201L);
        assertEquals(77, share.getRemoteControlRenderInfo());
        assertEquals(2, overlay.getChildCount());
        assertTrue(overlay.getChildAt(0).isActivated());

        // A move to (40, 60) sets the pointer's translationY to 60 inside the second overlay
        // child.
        ConfHost.post(activity, ZmShareLiveDataType.REMOTE_CONTROL_MOUSE_MOVE_TO, new Point(40, 60));
        assertEquals(60f, ((ViewGroup) overlay.getChildAt(1)).getChildAt(0).getTranslationY(), 0f);
        // Switching out of the share removes one of the two children.
        ConfHost.post(activity, ZmShareLiveDataType.SWITCHOUT_FROM_SHARE, true);
        assertEquals(1, overlay.getChildCount());
    }

    @Test
    public void remoteControlNeedsAControllableShare() {
        ShareSessionMgr share = ConfInstManager.getInstance().getShareSessionMgr();
        // With share status 1 the start event adds nothing, and the render info stays 0.
        share.setVisibleShareStatus(1);
        share.startRemoteControl(0);
        ConfHost.post(activity, ZmShareLiveDataType.REMOTE_CONTROL_STARTED, 201L);
        assertEquals(0, share.getRemoteControlRenderInfo());
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void deviceTestAsksForCameraAndMicrophoneAndShowsItsPanel() {
        // Conference command 39 with true requests permissions with request code 2101 and adds a
        // single panel.
        ConfHost.postConfCmd(activity, 39, true);
        assertEquals(2101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(1, overlay.getChildCount());
    }

    @Test
    public void shareWaitPanelNamesTheSharer() {
        // The share source is user 301 in conference instance 1, so the waiting message is
        // formatted with that user's name.
        ConfInstSelector.getInstance().setShareSource(new ConfInstUser(1, 301));
        ConfHost.post(activity, ZmShareLiveDataType.SHOW_SHARE_WAIT, true);
        assertEquals(activity.getString(R.string.zm_msg_waiting_share, "Asha"),
                ((TextView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
