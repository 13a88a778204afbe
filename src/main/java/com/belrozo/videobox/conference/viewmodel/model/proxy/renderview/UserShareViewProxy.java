/*
 * Binds a shared-screen view to a single UserShareSinkProxy, which handles pausing, enabling,
 * subscription updates, active-user changes and listening. Attach, detach and release first run
 * the base class step and then the proxy's. startListener starts the proxy's listener before
 * registering this class's own observers. The UI command observers keep the view's backsplash
 * image up to date.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.graphics.Point;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnitMessageConsumer;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.BaseVideoViewProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.UserShareSinkProxy;
import com.belrozo.videobox.utils.meeting.BacksplashUtil;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.IUserShareViewUi;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.RenderOperation;

public class UserShareViewProxy<T extends ZmUserShareView> extends BaseVideoViewProxy<T> implements IUserShareViewUi {
    private static final String TAG = "ZmUserShareViewProxy";
    /**
     * The only sink here: every render command for this view ends up in this proxy.
     */
    private UserShareSinkProxy userShareHandler = new UserShareSinkProxy<>("ZmUserShareViewHandlerZmUserShareViewProxy");

    public UserShareViewProxy(String logTag) {
        super(logTag);
    }

    @Override
    public void pause() {
        this.userShareHandler.pause();
    }

    @Override
    public void notifyWatermarkStatusChanged() {
        // Sent only to the current render unit, and skipped when there is none.
        IZmRenderUnitMessageConsumer userShareRenderUnit = getRenderUnit();
        if (userShareRenderUnit != null) {
            userShareRenderUnit.onWatermarkStatusChanged();
        }
    }

    @Override
    public long getRenderInfo() {
        // Stays 0 unless the current unit is a ZmUserShareRenderUnit, so a null unit or any other
        // unit type reports 0.
        long infoNumber = 0;
        IZmRenderUnit userShareRenderUnit = getRenderUnit();
        if (userShareRenderUnit instanceof ZmUserShareRenderUnit) {
            infoNumber = userShareRenderUnit.getRenderInfo();
        }
        return infoNumber;
    }

    @Override
    public void detachRenderView() {
        super.detachRenderView();
        this.userShareHandler.detachRenderView();
    }

    @Override
    public void release() {
        super.release();
        this.userShareHandler.release();
    }

    private void observeLiveData(FragmentActivity activity, LifecycleOwner owner) {
        SparseArray<Observer> aliveCmdList = new SparseArray<>();
        ObserverBinder.addConfCmdObservers(activity, owner, aliveCmdList);
    }

    @Override
    public void attachRenderView(T renderView) {
        super.attachRenderView(renderView);
        this.userShareHandler.attachRenderView(renderView);
    }

    private void observeUiCommands(FragmentActivity activity, LifecycleOwner owner) {
        HashMap<ZmConfUICmdType, Observer> map = new HashMap<>();
        map.put(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean downloadSucess) {
                // Only a true result applies an image, fetched from BacksplashUtil at that moment.
                // A false result leaves the view as it is.
                if (downloadSucess.booleanValue()) {
                    ZmUserShareView shareView = (ZmUserShareView) UserShareViewProxy.this.getRenderView();
                    if (shareView != null) {
                        shareView.setBacksplash(BacksplashUtil.getBacksplash());
                    }
                }
            }
        });
        map.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SETTING_STATUS_CHANGED");
                } else {
                    // Any non-null status, whatever its value, triggers the same backsplash
                    // refresh.
                    BacksplashUtil.updateBacksplash(0L, true);
                }
            }
        });
        ObserverBinder.addUICmdObservers(activity, owner, map);
    }

    @Override
    public void startListener(FragmentActivity activity, LifecycleOwner owner) {
        // The proxy listens first, and this class's command and UI observers are registered after
        // it.
        this.userShareHandler.startListener(activity, owner);
        observeLiveData(activity, owner);
        observeUiCommands(activity, owner);
    }

    @Override
    public void setUserIdentity(UserEventInfo info) {
        // Forwards the identity as the share proxy's active user.
        this.userShareHandler.onActiveVideoChanged(info);
    }

    public void setExtensionsRunning(boolean running) {
        IZmRenderUnit renderUnit;
        ZmUserShareView renderView = (ZmUserShareView) getRenderView();
        // Both the view and its rendering unit must exist; otherwise the call does nothing.
        if (renderView != null && (renderUnit = renderView.getRenderingUnit()) != null) {
            renderUnit.startOrStopExtensions(running);
        }
    }

    @Override
    public void stopRender(boolean stop) {
        // The flag is passed on unchanged as the proxy's enabled state.
        this.userShareHandler.setEnabled(stop);
    }

    @Override
    public void updateSubscriptions(List<RenderOperation> operations) {
        this.userShareHandler.updateUsers(operations);
    }

    @Override
    public void restartRunning() {
        // Stops the view and restarts it with its own conference instance type and user id, so the
        // same user is shown afterwards.
        ZmUserShareView renderView = (ZmUserShareView) getRenderView();
        if (renderView != null) {
            renderView.stopRunning();
            renderView.startRunning(renderView.getConfInstType(), renderView.getUserId());
        }
    }

    @Override
    public Point convertPoint(Point screenPoint) {
        // Returns null for every point, so callers must handle a null result.
        return null;
    }

    @Override
    public boolean hitTest(float x, float y) {
        // Reports no hit for any coordinates.
        return false;
    }
}
