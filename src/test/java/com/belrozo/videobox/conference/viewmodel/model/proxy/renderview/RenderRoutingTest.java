/*
 * Checks how render-view proxies route conference events to video views. The active-speaker
 * fragment follows an active-video change and a later name change. Gallery proxies push name
 * changes into their render units only while attached, and three proxy types each turn extensions
 * on for their units. setUp lists users 201 and 202. Tests that change a name add a new CmmUser
 * with the same id, send user status command 46 for that id, and read the unit's screen name back.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmScrollableGalleryItemView;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.ui.fragment.main.UserVideoFragment;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.ui.view.render.ZmThumbnailRenderView;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import testsupport.ConfHost;
import us.zoom.proguard.UserEventInfo;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class RenderRoutingTest {
    private ZmBaseConfPermissionActivity activity;
    private IConfInst conf;

    @Before
    public void setUp() {
        activity = ConfHost.start();
        conf = ConfInstManager.getInstance().getConfInst();
        conf.getUserList().addUser(new CmmUser(201, "Asha"));
        conf.getUserList().addUser(new CmmUser(202, "Ravi"));
    }

    /**
     * Returns the render unit at a position in the gallery's unit list, cast to the user video
     * unit type the tests inspect.
     */
    private static ZmUserVideoRenderUnit unit(ZmUserVideoGalleryView gallery, int index) {
        return (ZmUserVideoRenderUnit) gallery.getUnits().get(index);
    }

    /**
     * Loads users 201 and 202 into a gallery in that order, so unit 0 shows 201 and unit 1 shows
     * 202. It returns the same view so the result can be chained or cast.
     */
    private ZmUserVideoGalleryView galleryOf(ZmUserVideoGalleryView gallery) {
        gallery.setUsers(1, Arrays.asList(201L, 202L));
        return gallery;
    }

    @Test
    public void theActiveSpeakerViewShowsTheActiveVideoAndItsNewName() {
        UserVideoFragment fragment = UserVideoFragment.newInstance();
        // commitNow adds the fragment synchronously, so its view exists before the active video
        // changes.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The video object's active user and the posted event both name user 202.
        conf.getVideoObj().setActiveUserID(202);
        ConfHost.post(activity, ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new UserEventInfo(1, 202));

        View root = fragment.requireView();
        ZmActiveUserVideoView video = root.findViewById(R.id.videoView);
        assertEquals(202, video.getUserId());
        assertTrue(video.isRunning());
        // the in-meeting preview is gone once the active video changes
        assertNull(root.findViewById(R.id.previewVideoView));

        // Adding a user under an id already listed supplies the new name. Command 46 for that id
        // must then make the rendering unit pick it up.
        conf.getUserList().addUser(new CmmUser(202, "Ravi Kale"));
        ConfHost.userStatusChanged(activity, 46, 202);
        assertEquals("Ravi Kale", ((ZmUserVideoRenderUnit) video.getRenderingUnit()).getScreenName());
    }

    @Test
    public void galleryUnitsFollowNameChangesAndEveryProxyStartsExtensionsOnTrue() {
        ZmUserVideoGalleryView gallery = galleryOf(new ZmUserVideoGalleryView(activity, null));
        GalleryVideoViewProxy<ZmUserVideoGalleryView> proxy = new GalleryVideoViewProxy<>("gallery");
        proxy.attachRenderView(gallery);
        // The proxy is bound to the activity's lifecycle after its view is attached and before any
        // command is sent.
        proxy.bindLifecycleOwner(activity, activity);

        conf.getUserList().addUser(new CmmUser(201, "Asha Patil"));
        ConfHost.userStatusChanged(activity, 46, 201);
        assertEquals("Asha Patil", unit(gallery, 0).getScreenName());
        // Only unit 0 changes. Unit 1 keeps the name from setUp, so the update reaches only the
        // unit for the command's user id.
        assertEquals("Ravi", unit(gallery, 1).getScreenName());

        // This proxy is switched through startOrStopExtensions. The page and thumbnail proxies
        // below use setExtensionsRunning, and the thumbnail proxy takes the view as an argument.
        proxy.startOrStopExtensions(true);
        assertTrue(unit(gallery, 1).isExtensionsRunning());
        ZmScrollableGalleryItemView page = (ZmScrollableGalleryItemView) galleryOf(new ZmScrollableGalleryItemView(activity, null));
        GalleryViewProxy<ZmScrollableGalleryItemView> pageProxy = new GalleryViewProxy<>("page");
        pageProxy.attachRenderView(page);
        pageProxy.setExtensionsRunning(true);
        assertTrue(unit(page, 0).isExtensionsRunning());
        ZmThumbnailRenderView thumbnail = new ZmThumbnailRenderView(activity, null);
        // The thumbnail is started for user 201 first so it has a rendering unit. The thumbnail
        // proxy is never attached, because the view is passed into the call.
        thumbnail.startRunning(1, 201);
        new ThumbnailViewProxy<ZmThumbnailRenderView>("thumbnail").setExtensionsRunning(thumbnail, true);
        assertTrue(((ZmUserVideoRenderUnit) thumbnail.getRenderingUnit()).isExtensionsRunning());
    }

    @Test
    public void aDetachedGalleryIgnoresUserCommands() {
        ZmUserVideoGalleryView gallery = galleryOf(new ZmUserVideoGalleryView(activity, null));
        GalleryVideoViewProxy<ZmUserVideoGalleryView> proxy = new GalleryVideoViewProxy<>("gallery");
        proxy.attachRenderView(gallery);
        proxy.bindLifecycleOwner(activity, activity);
        // The proxy stays bound to the lifecycle owner but no longer has a view, which is the case
        // under test.
        proxy.detachRenderView();

        conf.getUserList().addUser(new CmmUser(201, "Asha Patil"));
        ConfHost.userStatusChanged(activity, 46, 201);
        // Unit 0 keeps the name from setUp, so the command did not reach the detached view.
        assertEquals("Asha", unit(gallery, 0).getScreenName());
    }
}
