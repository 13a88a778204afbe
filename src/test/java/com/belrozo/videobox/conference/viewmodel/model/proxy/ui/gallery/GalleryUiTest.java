/*
 * Checks that the gallery content UI and pager UI react to the user model. Both observe through a
 * plain fragment added to the activity. A user join must lead to a content reload and one page
 * count, and a host change must lead to a content refresh. The callbacks record into lists so
 * order and counts can be asserted, and after reset on the content UI a further host change must
 * add nothing.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.ConfPipUserModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;
import com.belrozo.videobox.utils.meeting.BacksplashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.GalleryContentUICallback;
import us.zoom.proguard.UserEvent;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserEventsInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class GalleryUiTest {
    @Test
    public void aJoinReloadsTheGalleryAndRecountsPagesAndAHostChangeRefreshesIt() {
        ZmBaseConfPermissionActivity activity = Robolectric.setupActivity(ZmBaseConfPermissionActivity.class);
        // A fragment added by tag only, with no view, serves as the lifecycle owner both UI pieces
        // observe through. commitNow adds it synchronously, before observe is called.
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "gallery").commitNow();
        final List<String> calls = new ArrayList<>();
        List<Integer> pageCounts = new ArrayList<>();
        ImmersiveGalleryContentUI content = new ImmersiveGalleryContentUI();
        content.setCallback(new GalleryContentUICallback() {
            @Override
            public void reloadContent() {
                calls.add("reload");
            }

            @Override
            public void refreshContent() {
                calls.add("refresh");
            }
        });
        content.observe(host);
        GalleryViewPagerUI pager = new GalleryViewPagerUI();
        // The pager hands back each page count it computes, and the list keeps them in order.
        pager.setCallback(pageCounts::add);
        pager.observe(host);

        // Fetched from the view model provider under the ConfPipUserModel key and cast to the
        // concrete model whose handlers the test calls.
        UserConfPipModel model = (UserConfPipModel) ConfViewModelProvider.getInstance().getViewModel(activity, ConfPipUserModel.class.getName());
        ConfInstManager.getInstance().getConfInst().getUserList().addUser(new CmmUser(501, "Kiran"));
        // One join event for user 501, who is listed first, must cause one reload and one page
        // count.
        model.handleUserEvent(new UserEventsInfo(1, false, 0, Collections.singletonList(new UserEvent(501, 0))));
        // The connected flag is set before the host change, because the model publishes host
        // changes only while connected.
        ConfInstManager.getInstance().getConfStatus().setConfConnected(true);
        model.handleHostChange(new UserEventInfo(1, 501));

        assertEquals(Arrays.asList("reload", "refresh"), calls);
        // The expected page count comes from the same helper called with one user, not a fixed
        // number.
        assertEquals(Arrays.asList(BacksplashUtil.getPageCount(1)), pageCounts);

        // After reset, a second host change adds no call, so the list stays at the two recorded
        // above.
        content.reset();
        model.handleHostChange(new UserEventInfo(1, 501));
        assertEquals(2, calls.size());
    }
}
