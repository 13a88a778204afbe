/*
 * Base for handlers that drive a ZmAbsRenderView: it holds the view weakly and owns a
 * ConfLiveDataStore on which subclasses register observers in bindLifecycleOwner. release calls
 * removeAllObservers on that store. getRenderView returns null before attach, after detach or once
 * the view is collected.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;
import com.belrozo.videobox.confapp.meeting.scene.ZmAbsRenderView;
import com.belrozo.videobox.util.ViewActivityUtil;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.util.ZMLog;

public abstract class RenderViewHandler<T extends ZmAbsRenderView> {

    private final String logTag;

    @Nullable
    protected WeakReference<T> renderViewRef;

    @NonNull
    protected ConfLiveDataStore liveData = new ConfLiveDataStore();

    public RenderViewHandler(String logTag) {
        this.logTag = logTag;
    }

    /**
     * Subclasses overriding this must call it so the old reference is cleared and replaced.
     */
    @CallSuper
    public void attachRenderView(T renderView) {
        if (renderViewRef != null) {
            renderViewRef.clear();
        }
        this.renderViewRef = new WeakReference<>(renderView);

        ZMLog.d(getLogTag(), "attachRenderView renderView=" + renderView);
    }

    /**
     * Only clears the referent; observers in liveData stay registered until release.
     */
    @CallSuper
    public void detachRenderView() {
        ZMLog.d(getLogTag(), "dettachRenderView");
        if (renderViewRef == null) {
            return;
        }
        renderViewRef.clear();
    }

    public abstract void bindLifecycleOwner(@NonNull FragmentActivity activity, @NonNull LifecycleOwner lifecycleOwner);

    /**
     * Null whenever no render view is available; otherwise it returns the FragmentActivity that
     * ViewActivityUtil finds for the view.
     */
    @Nullable
    protected FragmentActivity getActivity() {
        T renderView = getRenderView();
        if (renderView != null) {
            return ViewActivityUtil.getFragmentActivity(renderView);
        }
        return null;
    }

    @Nullable
    public T getRenderView() {
        if (renderViewRef == null) {
            return null;
        }
        return renderViewRef.get();
    }

    protected String getLogTag() {
        return logTag;
    }

    public void release() {
        liveData.removeAllObservers();
    }

}
