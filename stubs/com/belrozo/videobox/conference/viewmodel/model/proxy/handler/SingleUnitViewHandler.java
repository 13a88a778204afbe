// Stand-in for the meeting SDK's handler of a render view with one render unit.
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnitMessageConsumer;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;

public abstract class SingleUnitViewHandler<T extends ZmSingleUserSubscribingView> extends RenderViewHandler<T> {
    /** The handler's own store: release() removes what is bound through it. */
    protected final ConfLiveDataStore observerBinder = liveData;

    public SingleUnitViewHandler(String logTag) {
        super(logTag);
    }

    protected IZmRenderUnitMessageConsumer getRenderUnitMessageConsumer() {
        T renderView = getRenderView();
        return renderView == null ? null : renderView.getRenderingUnit();
    }
}
