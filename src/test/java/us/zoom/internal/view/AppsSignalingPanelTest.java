/*
 * Drives the app-list panel through a load. Setup asks for the list while none is loaded and
 * expects a waiting dialog. Each test then reports the load outcome through the listener manager,
 * expects that dialog to be gone, and checks what replaced it. The app manager comes from a shared
 * singleton chain, so setup clears its names first. The main looper is idled after each step so
 * queued main-thread work, such as showing and dismissing dialogs, has run before fragments are
 * looked up.
 */
package us.zoom.internal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfAppMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import testsupport.StandIns;
import us.zoom.proguard.ConfAppListenerMgr;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class AppsSignalingPanelTest {
    private ZmBaseConfPermissionActivity activity;
    private FragmentManager fm;
    /**
     * Reached through singletons, so the same manager carries over between tests; requestTheList
     * resets its names.
     */
    private final CmmConfAppMgr apps = ConfInstManager.getInstance().getConfInst().getConfAppMgr();

    @Before
    public void requestTheList() {
        activity = Robolectric.setupActivity(ZmBaseConfPermissionActivity.class);
        fm = activity.getSupportFragmentManager();
        // Leaves no list loaded, so the request below has to wait for one.
        apps.setAppNames(null);
        assertTrue(AppsSignalingPanel.requestAppList(activity));
        // Runs the queued main-thread work so the waiting dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fm.findFragmentByTag(AppsSignalingPanel.WAITING_DIALOG_TAG));
    }

    /**
     * Reports the outcome as the host would, then requires the waiting dialog to be gone, whether
     * the load succeeded or failed.
     */
    private void loaded(boolean success) {
        ConfAppListenerMgr.getInstance().notifyConfAppListLoaded(success);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag(AppsSignalingPanel.WAITING_DIALOG_TAG));
    }

    @Test
    public void theLoadedAppsAreListedUntilReleased() {
        // Set before the load is reported; the two names are expected as two rows in the panel's
        // list.
        apps.setAppNames(Arrays.asList("Polls", "Whiteboard"));
        loaded(true);
        SignalingDialogHelper panel = (SignalingDialogHelper) fm.findFragmentByTag("SignalingDialogHelper");
        assertEquals(2, ((AlertDialog) panel.getDialog()).getListView().getCount());

        // Idling again lets the dismissal run before the tag lookup expects no panel.
        AppsSignalingPanel.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("SignalingDialogHelper"));
    }

    @Test
    public void aFailedLoadSaysSo() {
        // The names stay null here; a dialog with this text is expected instead of the panel.
        loaded(false);
        assertEquals("The app list could not be loaded.", StandIns.dialogMessage());
    }
}
