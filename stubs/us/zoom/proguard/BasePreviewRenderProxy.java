// Stand-in for the meeting SDK's scene proxy of the preview view: the WeakTargetHolder of its target and owner.
package us.zoom.proguard;

import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.WeakTargetHolder;

public abstract class BasePreviewRenderProxy<T, O> extends WeakTargetHolder<T, O> implements PreviewVideoUi {
    protected O getOwner() {
        return getTargetV();
    }

    public void setOwner(O owner) {
        setTargetV(owner);
    }
}
