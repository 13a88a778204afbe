/*
 * Streams the video named by the "VideoUrl" extra in a VideoView with standard media controls.
 * onCreate shows a buffering dialog and then calls initVideoPlayer, which sets the URI and two
 * listeners. The prepared listener dismisses the dialog and starts playback; the error listener
 * dismisses it and shows an alert. The dialog has to exist before initVideoPlayer runs, because
 * the listeners and the setup catch all dismiss it.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppUtils;

import com.rishteydhaage.dashnamgosavi.R;

public class VideoStreamActivity extends AppCompatActivity {

    /**
     * Stays empty when the intent carries no VideoUrl extra.
     */
    String videoUrl = "";
    Context context;
    ProgressDialog progressDialog;

    private String logTag = "VideoStreamActivity";

    VideoView videoView;

    private void initVideoPlayer() {

        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);

            MediaController mediaController = new MediaController(context);

            mediaController.setAnchorView(videoView);

            Uri uri = Uri.parse(videoUrl);

            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            // Playback starts only once the media is prepared, at the same moment the buffering
            // dialog closes.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressDialog.dismiss();
                    videoView.start();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    AppUtils.showAlert(context, getString(R.string.no_video_available));
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own and the completion listener is not called.
                    return true;
                }
            });
        } catch (Exception e) {
            // Any exception during setup closes the dialog and leaves the screen.
            progressDialog.dismiss();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_stream);

        context = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        videoView = (VideoView) findViewById(R.id.videoView);

        Bundle bundle = getIntent().getExtras();

        if (bundle.getString("VideoUrl") != null) {
            videoUrl = bundle.getString("VideoUrl");
        }

        progressDialog = progressDialog.show(context, "", "Buffering video...", true);
        // Cancelable lets the back key close the dialog while the video keeps loading behind it.
        progressDialog.setCancelable(true);

        initVideoPlayer();
    }
}
