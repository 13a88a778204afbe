// Stand-in for the meeting SDK's base of the single-view render proxies: the view they drive, held weakly, and its render unit.
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;

import java.lang.ref.WeakReference;
import java.util.List;

import us.zoom.proguard.RenderOperation;
import us.zoom.proguard.UserEventInfo;

public abstract class BaseVideoViewProxy<T extends ZmSingleUserSubscribingView> {
    private final String tag;
    private WeakReference<T> renderViewRef;

    public BaseVideoViewProxy(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    protected String getLogTag() {
        return tag;
    }

    public void attachRenderView(T renderView) {
        renderViewRef = new WeakReference<>(renderView);
    }

    public void detachRenderView() {
        renderViewRef = null;
    }

    public T getRenderView() {
        return renderViewRef == null ? null : renderViewRef.get();
    }

    public IZmRenderUnit getRenderUnit() {
        T renderView = getRenderView();
        return renderView == null ? null : renderView.getRenderingUnit();
    }

    /** Stops the view and keeps its last frame. */
    public void pause() {
        T renderView = getRenderView();
        if (renderView != null) {
            renderView.stopRunning(false);
        }
    }

    public void startListener(FragmentActivity activity, LifecycleOwner owner) {
        registerObservers(activity, owner);
    }

    /** A proxy registers its conference observers here. */
    public void registerObservers(FragmentActivity activity, LifecycleOwner owner) {
    }

    public void release() {
    }

    /** Shows the given participant. */
    public void updateUsers(UserEventInfo user) {
    }

    public void doRenderOperations(List<RenderOperation> operations) {
    }

    public void updateUsers(List<RenderOperation> operations) {
        doRenderOperations(operations);
    }

    public void onActiveVideoChanged(UserEventInfo activeUser) {
        updateUsers(activeUser);
    }
}
