/*
 * Connects conference and user command streams to a single-user share render view and its render
 * unit, both supplied by BaseVideoViewProxy. registerObservers binds two observers through
 * ProxyObserverBinder, scoped to the given activity and lifecycle owner. When an observer fires,
 * its payload is null-checked and then forwarded, either to the render view for data-size updates
 * or to the render unit for watermark changes. The remaining UserShareSink and ConfProxyUiListener
 * methods point that view at a user, stop it, restart it or release it. Each of them does nothing
 * when the view or unit it needs is null.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnitMessageConsumer;
import com.belrozo.videobox.confapp.meeting.scene.ZmAbsRenderView;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ConfProxyUiListener;
import com.belrozo.videobox.utils.meeting.BacksplashUtil;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;

import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.RenderOperation;
import us.zoom.proguard.UserEventInfo;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.UserShareSink;

public class UserShareSinkProxy<T extends ZmSingleUserSubscribingView> extends BaseVideoViewProxy<T>
        implements UserShareSink, ConfProxyUiListener {
    public UserShareSinkProxy(String tag) {
        super(tag);
    }

    /**
     * Forwards only when the current render view itself implements UserShareSink, and drops the
     * update otherwise. A null view also fails the instanceof test, so no separate null check is
     * needed.
     */
    @Override
    public void updateShareDataSize(int confInstType, long userId) {
        ZmSingleUserSubscribingView zmSingleUserSubscribingView = (ZmSingleUserSubscribingView) getRenderView();
        if (zmSingleUserSubscribingView instanceof UserShareSink) {
            ((UserShareSink) zmSingleUserSubscribingView).updateShareDataSize(confInstType, userId);
        }
    }

    @Override
    public void registerObservers(FragmentActivity fragmentActivity, LifecycleOwner lifecycleOwner) {
        // Registers two independent observer groups: the data-size observer on the user command
        // channel and the watermark observer on the conference command channel.
        observeShareDataSize(fragmentActivity, lifecycleOwner);
        observeWatermark(fragmentActivity, lifecycleOwner);
    }

    private void observeWatermark(FragmentActivity fragmentActivity, LifecycleOwner lifecycleOwner) {
        // Keyed by integer command id. The binder receives the whole map, which here holds only
        // key 185.
        SparseArray<Observer> sparseArray = new SparseArray<>();
        sparseArray.put(185, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // The Boolean value itself is never read. Any non-null emission triggers a
                // watermark refresh, while a null one goes to the exception-dump helper instead.
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_WATERMARK_STATUS_CHANGED");
                } else {
                    UserShareSinkProxy.this.sinkWatermarkStatusChanged();
                }
            }
        });
        ProxyObserverBinder.addConfCmdObservers(fragmentActivity, lifecycleOwner, sparseArray);
    }

    private void observeShareDataSize(FragmentActivity fragmentActivity, LifecycleOwner lifecycleOwner) {
        SparseArray<Observer> sparseArray = new SparseArray<>();
        sparseArray.put(66, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                // A null payload is reported, and the return keeps getInstType and getUserId from
                // being called on it.
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_SHARE_DATASIZECHANGED");
                    return;
                }
                ZMLog.d(UserShareSinkProxy.this.getTag(), "CMD_SHARE_DATASIZECHANGED ZmUserInstTypeInfo=%s", userEventInfo.toString());
                // Goes through the public updateShareDataSize, so its instanceof check decides
                // whether the view receives the update.
                UserShareSinkProxy.this.updateShareDataSize(userEventInfo.getInstType(), userEventInfo.getUserId());
            }
        });
        ProxyObserverBinder.addUserCmdObservers(fragmentActivity, lifecycleOwner, sparseArray);
    }

    private void sinkWatermarkStatusChanged() {
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        // When getRenderUnit returns null, the watermark event is dropped rather than kept for
        // later.
        if (renderUnitMessageConsumer == null) {
            return;
        }
        renderUnitMessageConsumer.onWatermarkStatusChanged();
    }

    @Override
    public void release() {
        // Releasing does not stop the view. It only asks the current render unit to update itself,
        // and does nothing without one.
        IZmRenderUnit iZmRenderUnit = getRenderUnit();
        if (iZmRenderUnit != null) {
            iZmRenderUnit.updateUnit();
        }
    }

    @Override
    public void updateUsers(UserEventInfo userEventInfo) {
        ZmSingleUserSubscribingView zmSingleUserSubscribingView = (ZmSingleUserSubscribingView) getRenderView();
        ZMLog.e(getTag(), "setUserId renderView =" + zmSingleUserSubscribingView, new Object[0]);
        if (zmSingleUserSubscribingView != null) {
            // Compares both instance type and user id through MeetingConfigUtil.isSameUser.
            // Choosing the user already shown therefore returns without restarting the stream.
            if (MeetingConfigUtil.isSameUser(userEventInfo.getInstType(), userEventInfo.getUserId(), zmSingleUserSubscribingView.getConfInstType(), zmSingleUserSubscribingView.getUserId())) {
                ZMLog.e(getTag(), "setUserId is the same user", new Object[0]);
                return;
            }
            ZMLog.e(getTag(), "setUserId is not the same with last user", new Object[0]);
            // The order matters. The old subscription stops with false, then any annotation on the
            // old share unit is closed, then the view starts on the new user and gets the current
            // backsplash.
            zmSingleUserSubscribingView.stopRunning(false);
            ZmUserShareRenderUnit zmUserShareRenderUnit = (ZmUserShareRenderUnit) zmSingleUserSubscribingView.getRenderingUnit();
            if (zmUserShareRenderUnit != null) {
                zmUserShareRenderUnit.closeAnnotation();
            }
            zmSingleUserSubscribingView.startRunning(userEventInfo.getInstType(), userEventInfo.getUserId());
            zmSingleUserSubscribingView.setBacksplash(BacksplashUtil.getBacksplash());
        }
    }

    @Override
    public void setEnabled(boolean stopFlag) {
        ZmAbsRenderView zmAbsRenderView = (ZmSingleUserSubscribingView) getRenderView();
        if (zmAbsRenderView != null) {
            // stopFlag is passed straight to stopRunning. This method never restarts the view,
            // whatever the flag's value.
            zmAbsRenderView.stopRunning(stopFlag);
        }
    }

    @Override
    public void doRenderOperations(List<RenderOperation> list) {
        IZmRenderUnit iZmRenderUnit = getRenderUnit();
        if (iZmRenderUnit != null) {
            // Unlike the video proxy, this forwards an empty list to the unit as well.
            iZmRenderUnit.doRenderOperations(list);
        }
    }

    @Override
    public void reset() {
        ZmUserShareView zmUserShareView = (ZmUserShareView) getRenderView();
        if (zmUserShareView != null) {
            // Uses the no-argument stopRunning of ZmUserShareView. The restart reads the instance
            // type and user id back from the view after stopping, so it depends on the view still
            // reporting them.
            zmUserShareView.stopRunning();
            zmUserShareView.startRunning(zmUserShareView.getConfInstType(), zmUserShareView.getUserId());
        }
    }
}
