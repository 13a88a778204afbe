// Stand-in for the meeting SDK's scene proxy of a video view: the WeakTargetHolder of its target and owner.
package us.zoom.proguard;

import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.WeakTargetHolder;

public abstract class BaseRenderViewProxy<T, O> extends WeakTargetHolder<T, O> implements VideoViewProxy {
    protected O getOwner() {
        return getTargetV();
    }

    public void setOwner(O owner) {
        setTargetV(owner);
    }

    public abstract void onRenderViewReset();
}
