// Stand-in for the meeting SDK's own-camera preview view: no camera here, a plain placeholder that shows while running.
package com.belrozo.videobox.confapp.meeting.scene.preview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.belrozo.videobox.confapp.meeting.scene.ZmSingleCameraSubscribingView;
import com.belrozo.videobox.view.video.VideoRenderer;

public class ZmPreviewVideoView extends ZmSingleCameraSubscribingView {
    private String runningCamera;

    public ZmPreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, VideoRenderer.Type type, boolean transparent) {
        setBackgroundColor(Color.BLACK);
    }

    /** Null names the default camera. */
    public void startRunning(String cameraId) {
        runningCamera = cameraId == null ? "" : cameraId;
        setBackgroundColor(Color.DKGRAY);
    }

    public boolean isRunning() {
        return runningCamera != null;
    }

    @Override
    public void stopRunning(boolean clearRender) {
        runningCamera = null;
        setBackgroundColor(Color.BLACK);
    }

    public void stopRunning() {
        stopRunning(false);
    }

    public void release() {
        stopRunning(true);
    }
}
