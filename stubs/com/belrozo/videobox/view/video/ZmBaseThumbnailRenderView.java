// Stand-in for the meeting SDK's thumbnail view: a participant's video, or their share.
package com.belrozo.videobox.view.video;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareRenderUnit;

public class ZmBaseThumbnailRenderView extends ZmSingleUserSubscribingView {
    private boolean showShare;

    public ZmBaseThumbnailRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public boolean needInit() {
        return !initialized;
    }

    @Override
    protected IZmRenderUnit createRenderUnit(int confInstType, long userId) {
        return showShare ? new ZmUserShareRenderUnit(confInstType, userId) : super.createRenderUnit(confInstType, userId);
    }

    public void updatePosition(boolean animate, float x, float y) {
        setTranslationX(x);
        setTranslationY(y);
    }
}
