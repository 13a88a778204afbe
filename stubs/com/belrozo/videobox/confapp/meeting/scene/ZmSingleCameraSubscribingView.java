// Stand-in for the meeting SDK's render view of the local camera.
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.util.AttributeSet;

public class ZmSingleCameraSubscribingView extends ZmAbsRenderView {
    public ZmSingleCameraSubscribingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onMyVideoRotationChanged(int rotation) {
        setRotation(rotation);
    }
}
