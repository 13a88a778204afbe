/*
 * Plays a single video, given as a path extra, full screen with ExoPlayer. A top panel with a back
 * button appears and disappears together with the playback controls. On API 24 and later the
 * player is built in onStart and released in onStop. Earlier versions use onResume and onPause
 * instead. On each release the activity saves play-when-ready, window index and position, and
 * initializePlayer restores them, so playback resumes where it left off. One listener instance is
 * attached to each new player and detached on release, and it only logs state changes.
 */
package com.belrozo.videobox.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.belrozo.videobox.VideoBoxApplication;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.ActivityStartHelper;
import us.zoom.videomeetings.R;

public class ZMMediaPlayerActivity extends ZMActivity implements PlayerControlView.VisibilityListener, View.OnClickListener {

    /**
     * This is the intent extra key that both launchers write and onCreate reads.
     */
    public static final String EXTRA_VIDEO_PATH = "args_video_path";

    private static final String TAG = "ZMMediaPlayerActivity";

    @Nullable
    private View topPanel;
    private ImageButton backButton;

    private boolean playWhenReady = true;
    private int windowIndex = 0;
    private long playbackPosition = 0;

    @Nullable
    private SimpleExoPlayer player;

    @Nullable
    private PlayerView playerView;

    @Nullable
    private String videoPath;

    @Nullable
    private PlayerListener playerListener;

    /**
     * A null context or an empty path starts nothing. Use this launcher from a non-activity
     * context.
     */
    public static void launchFromContext(Context context, String str) {
        if (context != null && !ZmStringUtils.isEmptyOrNull(str)) {
            Intent intent = new Intent(context, ZMMediaPlayerActivity.class);
            intent.putExtra(EXTRA_VIDEO_PATH, str);
            // needed when starting from a non-activity context
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStartHelper.startActivity(context, intent);
        }
    }

    /**
     * This launcher skips the new-task flag because it starts the activity from an existing
     * activity.
     */
    public static void launchFromActivity(Activity activity, String str) {
        if (activity != null && !ZmStringUtils.isEmptyOrNull(str)) {
            Intent intent = new Intent(activity, ZMMediaPlayerActivity.class);
            intent.putExtra(EXTRA_VIDEO_PATH, str);
            ActivityStartHelper.startActivity((Context) activity, intent);
        }
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view wired to this listener.
        if (view == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_media_player);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The path is stored without any check. It is later parsed into a Uri in initializePlayer.
        videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
        topPanel = findViewById(R.id.panelTop);
        backButton = findViewById(R.id.btnBack);
        playerView = findViewById(R.id.playerView);
        if (playerView != null) {
            // Controller show and hide events are sent to onVisibilityChange, which drives the top
            // panel.
            playerView.setControllerVisibilityListener(this);
        }
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        // A single listener is kept for the whole activity, so the same instance is removed in
        // releasePlayer and added again to each newly built player.
        playerListener = new PlayerListener();
    }

    // Before API 24 the player lives between onResume and onPause, from API 24 on between onStart and onStop.
    @Override
    protected void onPause() {
        super.onPause();
        if (!ZmOsUtils.isAtLeastN()) {
            releasePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fullscreen mode is applied again on every resume, on all API levels.
        hideSystemUi();
        // The null check means an existing player is not rebuilt on the pre-API-24 path.
        if (!ZmOsUtils.isAtLeastN() && this.player == null) {
            initializePlayer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ZmOsUtils.isAtLeastN()) {
            initializePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ZmOsUtils.isAtLeastN()) {
            releasePlayer();
        }
    }

    @Override
    public void onVisibilityChange(int i) {
        if (this.topPanel != null) {
            this.topPanel.setVisibility(i);
        }
    }

    private void hideSystemUi() {
        if (this.playerView != null) {
            // immersive sticky fullscreen with hidden navigation
            this.playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    private void releasePlayer() {
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // Playback state is saved before release. For example, leaving at 42000 ms in window 0
            // makes the next initializePlayer seek to window 0 at 42000 ms.
            this.playWhenReady = currentPlayer.getPlayWhenReady();
            this.playbackPosition = this.player.getCurrentPosition();
            this.windowIndex = this.player.getCurrentWindowIndex();
            if (this.playerListener != null) {
                this.player.removeListener(this.playerListener);
            }
            this.player.release();
            // Clearing the field makes the next initializePlayer build a new player, and it turns
            // a repeated release into a no-op.
            this.player = null;
        }
    }

    private void initializePlayer() {
        if (this.player == null) {
            // The player is built with the application instance, not the activity. Its seek-back
            // and seek-forward steps are each 15000 ms, which is 15 seconds.
            this.player = new SimpleExoPlayer.Builder(VideoBoxApplication.getNonNullInstance()).setSeekBackIncrementMs(15000L).setSeekForwardIncrementMs(15000L).build();
        }
        if (this.playerView != null) {
            this.playerView.setPlayer(this.player);
        }
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(this.videoPath));
        if (this.playerListener != null) {
            this.player.addListener(this.playerListener);
        }
        this.player.setMediaItem(mediaItem);
        this.player.setPlayWhenReady(this.playWhenReady);
        // Seeking before prepare restores the saved position. On the first start the fields are 0
        // and 0 with playWhenReady true, so playback begins at the start and plays automatically.
        this.player.seekTo(this.windowIndex, this.playbackPosition);
        this.player.prepare();
    }

    private static class PlayerListener implements Player.Listener {
        private PlayerListener() {
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            String stateName;
            if (playbackState == Player.STATE_IDLE) {
                stateName = "ExoPlayer.STATE_IDLE      -";
            } else if (playbackState == Player.STATE_BUFFERING) {
                stateName = "ExoPlayer.STATE_BUFFERING -";
            } else if (playbackState != Player.STATE_READY) {
                stateName = playbackState != Player.STATE_ENDED ? "UNKNOWN_STATE             -" : "ExoPlayer.STATE_ENDED     -";
            } else {
                stateName = "ExoPlayer.STATE_READY     -";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("changed state to ");
            sb.append(stateName);
            ZMLog.d(ZMMediaPlayerActivity.TAG, sb.toString());
        }
    }
}
