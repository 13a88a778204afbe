// Stand-in for the meeting SDK's scene-facing proxy of the active-speaker view: hands scene events to an ActiveVideoViewProxy.
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;

import java.util.List;

import us.zoom.proguard.ConfInstUser;
import us.zoom.proguard.RenderOperation;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.VideoViewProxy;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RenderViewProxy<T extends ZmActiveUserVideoView> implements VideoViewProxy {
    private final ActiveVideoViewProxy<T> proxy;
    private LifecycleOwner boundOwner;

    public RenderViewProxy(String tag) {
        proxy = new ActiveVideoViewProxy<>(tag);
    }

    public void setRenderView(T renderView) {
        proxy.attachRenderView(renderView);
    }

    /** Binds the observers once per owner, then shows the view's participant again. */
    public void resume(FragmentActivity activity, LifecycleOwner owner) {
        if (boundOwner != owner) {
            boundOwner = owner;
            proxy.bindLifecycleOwner(activity, owner);
        }
        proxy.reset();
    }

    public void pause() {
        proxy.setEnabled(false);
    }

    public void release() {
        proxy.release();
        proxy.detachRenderView();
        boundOwner = null;
    }

    public void onPipModeChanged(boolean inPip) {
        T renderView = proxy.getRenderView();
        if (renderView != null) {
            renderView.refreshLayout();
        }
    }

    public void onRenderViewReset() {
        proxy.reset();
    }

    @Override
    public void onActiveVideoChanged(UserEventInfo activeUser) {
        proxy.onActiveVideoChanged(activeUser);
    }

    /** The preview covers the active video while it runs. */
    @Override
    public void onPreviewStart() {
        proxy.setEnabled(true);
    }

    @Override
    public void onPreviewStop() {
        proxy.reset();
    }

    @Override
    public UserEventInfo getVideoStatus() {
        ConfInstUser user = proxy.getUserEventInfo();
        return user == null ? null : new UserEventInfo(user.getInstType(), user.getUserId());
    }

    /** The active video shows another participant: the local sending state changes nothing on it. */
    @Override
    public void onSendingStateChanged(boolean sending) {
    }

    @Override
    public void onUserListChanged(List<RenderOperation> operations) {
        proxy.updateUsers((List) operations);
    }
}
