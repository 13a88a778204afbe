/*
 * Drives ZMMediaPlayerActivity the way callers do, through launchFromContext. It checks the intent
 * that call starts and the media item the player view is given. It also checks that a seek
 * position survives the activity being paused, stopped and started again. A second case shows that
 * an empty path starts no activity at all.
 */
package com.belrozo.videobox.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belrozo.videobox.VideoBoxApplication;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class ZMMediaPlayerActivityTest {

    @Test
    public void playsTheFileAndKeepsThePositionAcrossStopAndStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = File.createTempFile("clip", ".mp4").getPath();
        ZMMediaPlayerActivity.launchFromContext(app, path);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The flags must equal exactly FLAG_ACTIVITY_NEW_TASK, which Android requires when an
        // activity is started from the application context rather than from an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        ActivityController<ZMMediaPlayerActivity> controller =
                Robolectric.buildActivity(ZMMediaPlayerActivity.class, started).setup();
        Player player = ((PlayerView) controller.get().findViewById(R.id.playerView)).getPlayer();
        assertEquals(path, player.getCurrentMediaItem().localConfiguration.uri.toString());
        player.seekTo(4000);

        // The player is fetched from the view again after the cycle, so the check holds whether
        // the activity kept its player or replaced it. The 4000 ms seek set before the stop must
        // still be the current position.
        controller.pause().stop().start();
        Player restarted = ((PlayerView) controller.get().findViewById(R.id.playerView)).getPlayer();
        assertEquals(4000, restarted.getCurrentPosition());
    }

    @Test
    public void anEmptyPathStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ZMMediaPlayerActivity.launchFromContext(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
