// Stand-in for the meeting SDK's render unit: draws one participant (or share) in a render view.
package com.belrozo.videobox.confapp.meeting.scene;

import java.util.List;

import us.zoom.proguard.RenderOperation;

public interface IZmRenderUnit extends IZmRenderUnitMessageConsumer {
    long getRenderInfo();

    int getConfInstType();

    void startOrStopExtensions(boolean start);

    void updateUnit();

    void doRenderOperations(List<RenderOperation> operations);
}
