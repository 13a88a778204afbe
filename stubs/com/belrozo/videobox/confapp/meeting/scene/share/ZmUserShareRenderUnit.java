// Stand-in for the meeting SDK's share render unit: no renderer, it keeps whether it annotates the share.
package com.belrozo.videobox.confapp.meeting.scene.share;

import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;

public class ZmUserShareRenderUnit extends ZmBaseRenderUnit {
    private boolean annotating = true;

    public ZmUserShareRenderUnit(int confInstType, long userId) {
        super(confInstType, userId);
    }

    public void closeAnnotation() {
        annotating = false;
    }

    /** The share is drawn by the sharer's stream; nothing to redraw here. */
    @Override
    public void updateUnit() {
    }
}
