// Stand-in for the meeting SDK's base of the video preview dialogs: inflates the subclass layout and runs its render view.
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.confapp.meeting.scene.preview.ZmPreviewVideoView;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public abstract class BaseVideoDialog extends ZMDialogFragment {
    protected ZmPreviewVideoView renderView;

    protected abstract int getLayoutId();

    protected abstract void initRenderView();

    protected abstract String getDialogTag();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        renderView = view.findViewById(R.id.previewVideoView);
        initRenderView();
        return view;
    }

    public void startPreview() {
        if (renderView != null) {
            renderView.startRunning(null);
        }
    }

    public void onMyVideoRotationChanged(int rotation) {
        if (renderView != null) {
            renderView.onMyVideoRotationChanged(rotation);
        }
    }

    public void onDownloadTempVbStatus(int status) {
    }

    public void onSettingStatusChanged() {
    }
}
