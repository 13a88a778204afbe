// Stand-in for the meeting SDK's render view of one subscribed participant, with its render unit.
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.view.video.VideoRenderer;

public class ZmSingleUserSubscribingView extends ZmAbsRenderView {
    private int confInstType;
    private long userId;
    private IZmRenderUnit renderingUnit;
    private String backsplash;
    protected boolean initialized;

    public ZmSingleUserSubscribingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, VideoRenderer.Type type, boolean transparent, boolean keepUnit) {
        initialized = true;
    }

    public void release() {
        stopRunning(true);
        renderingUnit = null;
        initialized = false;
    }

    protected IZmRenderUnit createRenderUnit(int confInstType, long userId) {
        return new ZmUserVideoRenderUnit(confInstType, userId);
    }

    /** Subscribes to the participant: a new render unit shows the participant. */
    public void startRunning(int confInstType, long userId) {
        this.confInstType = confInstType;
        this.userId = userId;
        renderingUnit = createRenderUnit(confInstType, userId);
        renderingUnit.updateUnit();
        setRunning(true);
    }

    public int getConfInstType() {
        return confInstType;
    }

    public long getUserId() {
        return userId;
    }

    public IZmRenderUnit getRenderingUnit() {
        return renderingUnit;
    }

    /** The image shown behind the participant, a path (null: none). */
    public void setBacksplash(String backsplash) {
        this.backsplash = backsplash;
    }
}
