// Stand-in for the meeting SDK's share view: shows the share of one participant.
package com.belrozo.videobox.confapp.meeting.scene.share;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;

public class ZmUserShareView extends ZmSingleUserSubscribingView {
    public ZmUserShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected IZmRenderUnit createRenderUnit(int confInstType, long userId) {
        return new ZmUserShareRenderUnit(confInstType, userId);
    }

    public void stopRunning() {
        stopRunning(false);
    }
}
