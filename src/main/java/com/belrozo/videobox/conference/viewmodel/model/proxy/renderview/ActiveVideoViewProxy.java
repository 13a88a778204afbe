/*
 * Drives one active-user video view for a meeting screen. The inherited SingleUnitViewHandler
 * holds the view, and a second handler, userVideoSinkProxy, gets the same view and takes user
 * lists, the enabled state and active-video changes. bindLifecycleOwner must run before any events
 * can reach this proxy. It binds the sink handler first, then registers live-data and UI-command
 * observers through the inherited observerBinder for the given activity and owner. Each observer
 * looks up the currently attached render view when it fires and skips the view step when no view
 * is attached, so events that arrive between a detach and the next attach leave no mark on any
 * view.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnitMessageConsumer;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.SingleUnitViewHandler;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.UserVideoViewHandler;
import com.belrozo.videobox.conference.viewmodel.model.scene.SceneConfModel;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.ConfInstUser;
import us.zoom.proguard.IActiveVideoViewProxy;
import us.zoom.proguard.UserItem;

public class ActiveVideoViewProxy<T extends ZmActiveUserVideoView> extends SingleUnitViewHandler<T> implements IActiveVideoViewProxy {
    private static final String TAG = "ZmActiveVideoViewProxy";
    /**
     * Companion handler that shadows this proxy's attach, detach, release and lifecycle binding;
     * the IActiveVideoViewProxy calls about users and enabled state go to it instead of being
     * handled here.
     */
    private UserVideoViewHandler userVideoSinkProxy = new UserVideoViewHandler<>("ZmUserVideoViewHandlerZmActiveVideoViewProxy");

    public ActiveVideoViewProxy(String key) {
        super(key);
    }

    /**
     * Registers observers keyed by UI command type. A backsplash download result of true pushes
     * the current backsplash from BacksplashUtils into the attached view, and false is ignored. A
     * settings change asks BacksplashUtils to update the backsplash.
     */
    private void observeCommonEvents(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        HashMap hashMap = new HashMap();
        hashMap.put(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (!bool.booleanValue()) {
                    return;
                }
                ZmActiveUserVideoView zmActiveUserVideoView = (ZmActiveUserVideoView) ActiveVideoViewProxy.this.getRenderView();
                if (zmActiveUserVideoView != null) {
                    zmActiveUserVideoView.setBacksplash(BacksplashUtils.getBacksplash());
                }
            }
        });
        hashMap.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // A null payload is reported through ZmExceptionDumpUtils and not acted on; true
                // and false both trigger the same update.
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SETTING_STATUS_CHANGED");
                } else {
                    BacksplashUtils.updateBacksplash(0L, true);
                }
            }
        });
        observerBinder.observeUICmds(fragmentActivity, owner, hashMap);
    }

    @Override
    public ConfInstUser getUserEventInfo() {
        ZmActiveUserVideoView zmActiveUserVideoView = (ZmActiveUserVideoView) getRenderView();
        if (zmActiveUserVideoView == null) {
            return null;
        }
        return new ConfInstUser(zmActiveUserVideoView.getConfInstType(), zmActiveUserVideoView.getUserId());
    }

    @Override
    public void detachRenderView() {
        // The base handler detaches first, then the sink handler, so neither keeps the view that
        // attachRenderView gave them both.
        super.detachRenderView();
        this.userVideoSinkProxy.detachRenderView();
    }

    @Override
    public void release() {
        super.release();
        this.userVideoSinkProxy.release();
    }

    private void observeEmptyUiCmds(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        SparseArray sparseArray = new SparseArray();
        observerBinder.observeConfCmds(fragmentActivity, owner, sparseArray);
    }

    private void observeLiveData(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        HashMap hashMap = new HashMap();
        // Only the view's layout is refreshed here; unlike the toolbar and fold handlers below,
        // the scene model is not asked to refresh.
        hashMap.put(ZmConfLiveDataType.ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY");
                    return;
                }
                ZMLog.d(ActiveVideoViewProxy.this.getLogTag(), "ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY", new Object[0]);
                ZmActiveUserVideoView zmActiveUserVideoView = (ZmActiveUserVideoView) ActiveVideoViewProxy.this.getRenderView();
                if (zmActiveUserVideoView != null) {
                    zmActiveUserVideoView.refreshLayout();
                }
            }
        });
        // A toolbar show or hide first asks this activity's SceneConfModel to refresh the scene,
        // then refreshes this view's layout. Each step is skipped if its target is missing, and
        // true and false lead to the same work.
        hashMap.put(ZmConfLiveDataType.ON_TOOLBAR_VISIBILITY, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                ZMLog.d(ActiveVideoViewProxy.TAG, "onChanged: ON_TOOLBAR_VISIBILITY", new Object[0]);
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_TOOLBAR_VISIBILITY");
                    return;
                }
                SceneConfModel sceneModel = (SceneConfModel) ConfViewModelProvider.getInstance().getViewModel(ActiveVideoViewProxy.this.getActivity(), SceneConfModel.class.getName());
                if (sceneModel != null) {
                    sceneModel.refreshScene();
                }
                ZmActiveUserVideoView zmActiveUserVideoView = (ZmActiveUserVideoView) ActiveVideoViewProxy.this.getRenderView();
                if (zmActiveUserVideoView != null) {
                    zmActiveUserVideoView.refreshLayout();
                }
            }
        });
        // Same two-step refresh as the toolbar handler, triggered by a change in fold state.
        hashMap.put(ZmConfLiveDataType.ON_FOLD_STATUS_CHANGE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                ZMLog.d(ActiveVideoViewProxy.TAG, "onChanged: ON_FOLD_STATUS_CHANGE", new Object[0]);
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_FOLD_STATUS_CHANGE");
                    return;
                }
                SceneConfModel sceneModel = (SceneConfModel) ConfViewModelProvider.getInstance().getViewModel(ActiveVideoViewProxy.this.getActivity(), SceneConfModel.class.getName());
                if (sceneModel != null) {
                    sceneModel.refreshScene();
                }
                ZmActiveUserVideoView zmActiveUserVideoView = (ZmActiveUserVideoView) ActiveVideoViewProxy.this.getRenderView();
                if (zmActiveUserVideoView != null) {
                    zmActiveUserVideoView.refreshLayout();
                }
            }
        });
        observerBinder.observeLiveData(fragmentActivity, owner, hashMap);
    }

    @Override
    public void attachRenderView(T view) {
        // The base handler records the view first, then the sink handler receives the same view,
        // so both act on one render target.
        super.attachRenderView(view);
        this.userVideoSinkProxy.attachRenderView(view);
    }

    @Override
    public void unbind() {
        // Only the sink handler is unbound here.
        this.userVideoSinkProxy.unbind();
    }

    @Override
    public void bindLifecycleOwner(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        // The sink handler is bound before this proxy's own observer groups are registered.
        this.userVideoSinkProxy.bindLifecycleOwner(fragmentActivity, owner);
        observeEmptyUiCmds(fragmentActivity, owner);
        observeLiveData(fragmentActivity, owner);
        observeCommonEvents(fragmentActivity, owner);
    }

    @Override
    public void onWatermarkStatusChanged() {
        // Watermark changes go to the render unit message consumer, when one exists, and not to
        // the view.
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnitMessageConsumer();
        if (renderUnitMessageConsumer != null) {
            renderUnitMessageConsumer.onWatermarkStatusChanged();
        }
    }

    @Override
    public void onActiveVideoChanged(ConfInstUser userInfo) {
        this.userVideoSinkProxy.onActiveVideoChanged(userInfo);
    }

    /**
     * Passes the flag to the attached view's rendering unit; with no view or no unit, the call
     * does nothing.
     */
    public void startOrStopExtensions(boolean start) {
        ZmActiveUserVideoView zmActiveUserVideoView = (ZmActiveUserVideoView) getRenderView();
        if (zmActiveUserVideoView != null) {
            IZmRenderUnit renderingUnit = zmActiveUserVideoView.getRenderingUnit();
            if (renderingUnit != null) {
                renderingUnit.startOrStopExtensions(start);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.userVideoSinkProxy.setEnabled(enabled);
    }

    @Override
    public void updateUsers(List<UserItem> list) {
        this.userVideoSinkProxy.updateUsers(list);
    }

    @Override
    public void reset() {
        // Restarts rendering for the same participant. The instance type and user id are read
        // after stopRunning has returned, so stopRunning must leave them in place for startRunning
        // to target the same user.
        ZmActiveUserVideoView zmActiveUserVideoView = (ZmActiveUserVideoView) getRenderView();
        if (zmActiveUserVideoView != null) {
            zmActiveUserVideoView.stopRunning();
            zmActiveUserVideoView.startRunning(zmActiveUserVideoView.getConfInstType(), zmActiveUserVideoView.getUserId());
        }
    }
}
