// Stand-in for the meeting SDK's floating thumbnail view.
package com.belrozo.videobox.conference.ui.view.render;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.view.video.ZmBaseThumbnailRenderView;

public class ZmThumbnailRenderView extends ZmBaseThumbnailRenderView {
    public ZmThumbnailRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopRunning() {
        stopRunning(false);
    }
}
