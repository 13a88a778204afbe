// Stand-in for the meeting SDK's handler of a render view with many render units.
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import com.belrozo.videobox.confapp.meeting.scene.ZmAbsRenderView;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;

public abstract class MultiUnitViewHandler<T extends ZmAbsRenderView> extends RenderViewHandler<T> {
    /** The handler's own store: release() removes what is bound through it. */
    protected final ConfLiveDataStore observerBinder = liveData;

    public MultiUnitViewHandler(String logTag) {
        super(logTag);
    }
}
