/*
 * Drives one thumbnail render view that shows either a user's video or their shared screen, with
 * one sink proxy for each mode. The isShare field decides which proxy receives pause, setEnabled
 * and updateUsers. attachRenderView and startListener instead choose by the render view's own
 * isShowShare flag. switchRenderView and initAndAttachRenderView keep the field and the view's
 * flag in step by setting both before attaching, while detach and release always reach both
 * proxies.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.conference.ui.view.render.ZmThumbnailRenderView;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.BaseVideoViewProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.UserShareSinkProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.UserVideoSinkProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.IConfProxyUiExtListener;
import com.belrozo.videobox.view.video.VideoRenderer;
import com.belrozo.videobox.view.video.ZmBaseThumbnailRenderView;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.RenderOperation;

public class ThumbnailViewProxy<T extends ZmBaseThumbnailRenderView> extends BaseVideoViewProxy<T> implements IConfProxyUiExtListener {
    private static final String TAG = "ZmTumbnailViewProxy";
    /**
     * Starts as false, so until switchRenderView or initAndAttachRenderView changes it,
     * field-routed calls go to the video proxy.
     */
    private boolean isShare = false;
    /**
     * Each proxy is created once per instance and reused across mode switches. release frees both
     * of them.
     */
    private UserShareSinkProxy userShareHandler = new UserShareSinkProxy<>("ZmUserShareViewHandlerZmTumbnailViewProxy");
    private UserVideoSinkProxy userVideoHandler = new UserVideoSinkProxy<>("ZmUserVideoViewHandlerZmTumbnailViewProxy");

    public ThumbnailViewProxy(String logTag) {
        super(logTag);
    }

    @Override
    public void pause() {
        if (this.isShare) {
            this.userShareHandler.pause();
        } else {
            this.userVideoHandler.pause();
        }
    }

    /**
     * Only when the requested mode differs from the field does it release and re-initialise the
     * view, update the field, mark the view and reattach it. Example: in video mode, a call with
     * isShare true releases, inits, sets the field to true, calls setShowShare(true) and attaches
     * to the share proxy. With an unchanged mode, the view is only initialised if needInit asks
     * for it.
     */
    public void switchRenderView(T renderView, boolean isShare) {
        if (isShare != this.isShare) {
            renderView.release();
            renderView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.Thumbnail, true, true);
            this.isShare = isShare;
            renderView.setShowShare(isShare);
            attachRenderView(renderView);
        }
        if (renderView.needInit()) {
            renderView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.Thumbnail, true, true);
        }
    }

    @Override
    public void detachRenderView() {
        // The flag is read before super.detachRenderView so the log reflects the view that was
        // attached. It stays false when no view was attached.
        boolean isShare = false;
        if (getRenderView() != null) {
            isShare = ((ZmBaseThumbnailRenderView) getRenderView()).isShowShare();
        }
        super.detachRenderView();
        ZMLog.d(getLogTag(), "dettachRenderView isShare=%b", Boolean.valueOf(isShare));
        // Both proxies are detached, whichever one was in use.
        this.userShareHandler.detachRenderView();
        this.userVideoHandler.detachRenderView();
    }

    @Override
    public void release() {
        super.release();
        this.userVideoHandler.release();
        this.userShareHandler.release();
    }

    public UserVideoSinkProxy getUserVideoHandler() {
        return this.userVideoHandler;
    }

    @Override
    public void attachRenderView(T renderView) {
        super.attachRenderView(renderView);
        ZMLog.d(getLogTag(), "attachRenderView isShare=%b", Boolean.valueOf(renderView.isShowShare()));
        // The proxy is chosen by the view's own flag, not the field, which is why callers call
        // setShowShare before attaching.
        if (renderView.isShowShare()) {
            this.userShareHandler.attachRenderView(renderView);
        } else {
            this.userVideoHandler.attachRenderView(renderView);
        }
    }

    /**
     * Works on the view passed in, not on the attached one. A view with no rendering unit is left
     * unchanged.
     */
    public void setExtensionsRunning(T renderView, boolean running) {
        IZmRenderUnit renderUnit = renderView.getRenderingUnit();
        if (renderUnit != null) {
            renderUnit.startOrStopExtensions(running);
        }
    }

    private void observeLiveData(FragmentActivity activity, LifecycleOwner owner) {
        HashMap<ZmConfLiveDataType, Observer> map = new HashMap<>();
        map.put(ZmConfLiveDataType.ON_TOOLBAR_VISIBILITY, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                if (visible == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_TOOLBAR_VISIBILITY");
                    return;
                }
                // Either event repositions the attached thumbnail with updatePosition(false, 0,
                // 0). When no view is attached, nothing happens. The Boolean's value is not used.
                ZmBaseThumbnailRenderView renderView = (ZmBaseThumbnailRenderView) ThumbnailViewProxy.this.getRenderView();
                if (renderView != null) {
                    renderView.updatePosition(false, 0.0f, 0.0f);
                }
            }
        });
        map.put(ZmConfLiveDataType.ON_FOLD_STATUS_CHANGE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFold) {
                if (isFold == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_TOOLBAR_VISIBILITY");
                    return;
                }
                ZmBaseThumbnailRenderView renderView = (ZmBaseThumbnailRenderView) ThumbnailViewProxy.this.getRenderView();
                if (renderView != null) {
                    renderView.updatePosition(false, 0.0f, 0.0f);
                }
            }
        });
        ObserverBinder.addLiveDataObservers(activity, owner, map);
    }

    @Override
    public void startListener(FragmentActivity activity, LifecycleOwner owner) {
        ZmBaseThumbnailRenderView renderView = (ZmBaseThumbnailRenderView) getRenderView();
        if (renderView == null) {
            // Without an attached view nothing is registered, not even the live data observers, so
            // a view must be attached before listening starts.
            ZmExceptionDumpUtils.throwNullPointException("startListener");
            return;
        }
        // Only the proxy that matches the view's mode at this moment starts listening. Switching
        // modes later does not start the other proxy's listener here.
        if (renderView.isShowShare()) {
            this.userShareHandler.startListener(activity, owner);
        } else {
            this.userVideoHandler.startListener(activity, owner);
        }
        observeLiveData(activity, owner);
    }

    @Override
    public void onUserStatusChanged(int confInstType, long userId, boolean isShare) {
        // Routes by the isShare argument rather than the field, so either proxy can be addressed
        // whatever the current mode is.
        ZMLog.d(getLogTag(), "setUserId isShare=%b", Boolean.valueOf(isShare));
        if (isShare) {
            this.userShareHandler.onActiveVideoChanged(new UserEventInfo(confInstType, userId));
        } else {
            this.userVideoHandler.onActiveVideoChanged(new UserEventInfo(confInstType, userId));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        ZMLog.d(getLogTag(), "stopRender isShare=%b", Boolean.valueOf(this.isShare));
        if (this.isShare) {
            this.userShareHandler.setEnabled(enabled);
        } else {
            this.userVideoHandler.setEnabled(enabled);
        }
    }

    @Override
    public void updateUsers(List<RenderOperation> operations) {
        if (this.isShare) {
            this.userShareHandler.updateUsers(operations);
        } else {
            this.userVideoHandler.updateUsers(operations);
        }
    }

    public void initAndAttachRenderView(T renderView, boolean isShare) {
        ZMLog.d(getLogTag(), "initAndattachRenderView isShare=%b", Boolean.valueOf(isShare));
        // Unlike switchRenderView, this always initialises and attaches, even when the mode is
        // unchanged.
        renderView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.Thumbnail, true, true);
        this.isShare = isShare;
        renderView.setShowShare(isShare);
        attachRenderView(renderView);
    }

    @Override
    public void reset() {
        // Stops the view and restarts it with the same conference instance type and user id it
        // already had.
        ZmThumbnailRenderView renderView = (ZmThumbnailRenderView) getRenderView();
        if (renderView != null) {
            renderView.stopRunning();
            renderView.startRunning(renderView.getConfInstType(), renderView.getUserId());
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
