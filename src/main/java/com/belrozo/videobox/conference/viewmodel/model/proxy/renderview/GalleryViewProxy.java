/*
 * Relays conference events to the video render units inside a scrollable gallery view.
 * startListener registers four groups of observers through ObserverBinder: user commands,
 * conference commands, conference live data and UI commands, all tied to the given activity and
 * lifecycle owner. Each observer first screens out a null payload, then calls a private notify
 * method that wraps one render-unit call in a RenderUnitAction. That action goes to runOnEachUnit,
 * which reads the current render view at dispatch time, so the units it reaches are whatever the
 * gallery holds when the event arrives.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.broadcast.model.pt.PtCommonEventInfo;
import com.belrozo.videobox.confapp.meeting.scene.IZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmVideoRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmScrollableGalleryItemView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.RenderViewHandler;
import com.belrozo.videobox.util.AspectModeSettings;
import com.belrozo.videobox.utils.meeting.BacksplashUtil;

import java.util.ArrayList;
import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.IGalleryViewProxy;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserStatusInfo;

/**
 * The type bound lets getRenderView be cast to ZmScrollableGalleryItemView, whose getUnits list is
 * what every dispatch walks.
 */
public class GalleryViewProxy<T extends ZmScrollableGalleryItemView> extends RenderViewHandler<T> implements IGalleryViewProxy {
    /**
     * Holds one render-unit operation. Each notify method builds one, and runOnEachUnit applies it
     * to every video unit in turn, so a new event needs only a new action, not a new loop.
     */
    private interface RenderUnitAction {
        void invoke(IZmVideoRenderUnit iZmVideoRenderUnit);
    }

    public GalleryViewProxy(String logTag) {
        super(logTag);
    }

    /**
     * Registers the UI command observers, keyed by ZmConfUICmdType. In startListener this group is
     * registered last.
     */
    private void observeUiCommands(FragmentActivity activity, LifecycleOwner owner) {
        HashMap<ZmConfUICmdType, Observer> map = new HashMap<>();
        map.put(ZmConfUICmdType.PT_COMMON_EVENT, new Observer<PtCommonEventInfo>() {
            @Override
            public void onChanged(PtCommonEventInfo commonEventInfo) {
                if (commonEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_COMMON_EVENT");
                } else if (commonEventInfo.getEventType() == 3) {
                    // Only common events whose type equals 3 reapply the aspect mode, which is
                    // read from AspectModeSettings at event time. Events of any other type are
                    // ignored.
                    GalleryViewProxy.this.applyAspectMode(AspectModeSettings.getAspectMode());
                }
            }
        });
        map.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SETTING_STATUS_CHANGED");
                } else {
                    // The Boolean value is not used. Any non-null status, true or false, triggers
                    // a backsplash refresh with the same arguments.
                    BacksplashUtil.updateBacksplash(0L, true);
                }
            }
        });
        ObserverBinder.addUICmdObservers(activity, owner, map);
    }

    /**
     * Registers the per-user command observers, keyed by integer command ids in a SparseArray. The
     * string each observer passes to the null-dump helper labels which handler received the null
     * payload.
     */
    private void observeVideoCommands(FragmentActivity activity, LifecycleOwner owner) {
        SparseArray<Observer> aliveCmdList = new SparseArray<>();
        aliveCmdList.put(91, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_PRONOUNS_STATUS_CHANGED");
                } else {
                    // Keys 91 and 46 both end in notifyNameChanged with the same arguments, so the
                    // units cannot tell which of the two commands fired.
                    GalleryViewProxy.this.notifyNameChanged(userEventInfo.getConfInstType(), userEventInfo.getUserId());
                }
            }
        });
        aliveCmdList.put(46, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userInfo) {
                if (userInfo == null) {
                    // Here a null payload throws NullPointerException directly rather than going
                    // through ZmExceptionDumpUtils, so it propagates out of onChanged. The handler
                    // for key 59 does the same.
                    throw new NullPointerException("CMD_USER_NAME_CHANGED");
                }
                GalleryViewProxy.this.notifyNameChanged(userInfo.getConfInstType(), userInfo.getUserId());
            }
        });
        aliveCmdList.put(97, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userInfo) {
                if (userInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAMETAG_CHANGED");
                } else {
                    GalleryViewProxy.this.notifyNameTagChanged(userInfo.getConfInstType(), userInfo.getUserId());
                }
            }
        });
        aliveCmdList.put(59, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userInfo) {
                if (userInfo == null) {
                    throw new NullPointerException("CMD_GROUP_LAYOUT_UPDATE");
                } else {
                    // The payload's fields are not read. Any non-null event just calls
                    // onSpotlightStatusChanged on every video unit.
                    GalleryViewProxy.this.onSpotlightStatusChanged();
                }
            }
        });
        aliveCmdList.put(5, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
                } else {
                    // Passes the whole UserStatusInfo on. notifyVideoStatusChanged then uses the
                    // batch size to decide whether the units see the user list.
                    GalleryViewProxy.this.notifyVideoStatusChanged(status);
                }
            }
        });
        aliveCmdList.put(86, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo info) {
                if (info == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
                } else {
                    GalleryViewProxy.this.notifySkintoneChanged(info.getConfInstType(), info.getUserId());
                }
            }
        });
        aliveCmdList.put(10, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_STATUS");
                } else {
                    GalleryViewProxy.this.notifyAudioStatusChanged(status);
                }
            }
        });
        aliveCmdList.put(23, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_TYPE_CHANGED");
                } else {
                    // Keys 10 and 23 both route to notifyAudioStatusChanged, so the units get the
                    // same call for either command.
                    GalleryViewProxy.this.notifyAudioStatusChanged(status);
                }
            }
        });
        aliveCmdList.put(16, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_PIC_READY");
                } else {
                    GalleryViewProxy.this.notifyPictureReady(status);
                }
            }
        });
        ObserverBinder.addUserCmdObservers(activity, owner, aliveCmdList);
    }

    /**
     * Each conference-wide command here carries a Boolean. Every observer ignores its value apart
     * from the null check and fires a parameterless callback on each unit.
     */
    private void observeConfCommands(FragmentActivity activity, LifecycleOwner owner) {
        SparseArray<Observer> aliveCmdList = new SparseArray<>();
        aliveCmdList.put(205, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEO_ATTENTION_WHITELIST_CHANGED");
                } else {
                    GalleryViewProxy.this.onVideoFocusModeWhitelistChanged();
                }
            }
        });
        aliveCmdList.put(185, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_WATERMARK_STATUS_CHANGED");
                } else {
                    GalleryViewProxy.this.notifyWatermarkStatusChanged();
                }
            }
        });
        aliveCmdList.put(144, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_AVATAR_PERMISSION_CHANGED");
                } else {
                    GalleryViewProxy.this.notifyAvatarPermissionChanged();
                }
            }
        });
        ObserverBinder.addConfCmdObservers(activity, owner, aliveCmdList);
    }

    /**
     * Registers live data observers for the camera-switch state and for active video changes.
     */
    private void observeLiveData(FragmentActivity activity, LifecycleOwner owner) {
        HashMap<ZmConfLiveDataType, Observer> map = new HashMap<>();
        map.put(ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean beforeSwitchCamera) {
                if (beforeSwitchCamera == null) {
                    ZmExceptionDumpUtils.throwNullPointException("IN_SCENE_BEFORE_SWITCH_CAMERA");
                } else {
                    // The unboxed flag selects the callback: true leads to onBeforeSwitchCamera
                    // and false to onAfterSwitchCamera on every unit.
                    GalleryViewProxy.this.notifySwitchCameraChanged(beforeSwitchCamera.booleanValue());
                }
            }
        });
        map.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userInfo) {
                if (userInfo == null) {
                    // As with key 46, a null payload throws directly. The event's user is not
                    // forwarded, and the units receive a parameterless onActiveVideoChanged.
                    throw new NullPointerException("ACTIVE_VIDEO_CHANGED");
                }
                GalleryViewProxy.this.notifyActiveVideoChanged();
            }
        });
        ObserverBinder.addLiveDataObservers(activity, owner, map);
    }

    /**
     * Starts or stops extensions only on the video units present at call time. A unit added later
     * is not touched by this call.
     */
    public void setExtensionsRunning(final boolean running) {
        runOnEachUnit(new RenderUnitAction() {
            @Override
            public void invoke(IZmVideoRenderUnit unit) {
                unit.startOrStopExtensions(running);
            }
        });
    }

    @Override
    public void bindLifecycleOwner(FragmentActivity activity, LifecycleOwner owner) {
        // Only delegates, so binding a lifecycle owner registers exactly the observers that
        // startListener does.
        startListener(activity, owner);
    }

    @Override
    public void startListener(FragmentActivity activity, LifecycleOwner owner) {
        // All four groups are registered against the same activity and owner, in this order: user
        // commands, conference commands, live data, then UI commands.
        observeVideoCommands(activity, owner);
        observeConfCommands(activity, owner);
        observeLiveData(activity, owner);
        observeUiCommands(activity, owner);
    }

    private void notifyWatermarkStatusChanged() {
        runOnEachUnit(new RenderUnitAction() {
            @Override
            public void invoke(IZmVideoRenderUnit unit) {
                unit.onWatermarkStatusChanged();
            }
        });
    }

    @Override
    public void updateSubscription() {
        // Unlike the notify methods, this calls the gallery view itself rather than each unit.
        ZmScrollableGalleryItemView userVideoGalleryView = (ZmScrollableGalleryItemView) getRenderView();
        if (userVideoGalleryView == null) {
            // If no view is attached, the null is reported and the method returns without touching
            // any subscription.
            ZmExceptionDumpUtils.throwNullPointException("updateSubscription");
            return;
        }
        ZMLog.d(getLogTag(), " updateSubscription userVideoGalleryView=" + userVideoGalleryView, new Object[0]);
        userVideoGalleryView.updateSubscription();
    }

    private void notifyActiveVideoChanged() {
        runOnEachUnit(new RenderUnitAction() {
            @Override
            public void invoke(IZmVideoRenderUnit unit) {
                unit.onActiveVideoChanged();
            }
        });
    }

    private void onSpotlightStatusChanged() {
        runOnEachUnit(new RenderUnitAction() {
            @Override
            public void invoke(IZmVideoRenderUnit unit) {
                unit.onSpotlightStatusChanged();
            }
        });
    }

    private void onVideoFocusModeWhitelistChanged() {
        runOnEachUnit(new RenderUnitAction() {
            @Override
            public void invoke(IZmVideoRenderUnit unit) {
                unit.onVideoFocusModeWhitelistChanged();
            }
        });
    }

    private void notifyNameChanged(final int confInstType, final long userId) {
        runOnEachUnit(new RenderUnitAction() {
            @Override
            public void invoke(IZmVideoRenderUnit unit) {
                // A fresh UserEventInfo is built for each unit, so no two units share one event
                // object. The same holds for the name-tag and skintone methods below.
                unit.onNameChanged(new UserEventInfo(confInstType, userId));
            }
        });
    }

    private void notifyNameTagChanged(final int confInstType, final long userId) {
        runOnEachUnit(new RenderUnitAction() {
            @Override
            public void invoke(IZmVideoRenderUnit unit) {
                unit.onNameTagChanged(new UserEventInfo(confInstType, userId));
            }
        });
    }

    private void notifySkintoneChanged(final int confInstType, final long userId) {
        runOnEachUnit(new RenderUnitAction() {
            @Override
            public void invoke(IZmVideoRenderUnit unit) {
                unit.onSkintoneChanged(new UserEventInfo(confInstType, userId));
            }
        });
    }

    private void notifySwitchCameraChanged(boolean beforeSwitchCamera) {
        if (beforeSwitchCamera) {
            runOnEachUnit(new RenderUnitAction() {
                @Override
                public void invoke(IZmVideoRenderUnit unit) {
                    unit.onBeforeSwitchCamera();
                }
            });
        } else {
            runOnEachUnit(new RenderUnitAction() {
                @Override
                public void invoke(IZmVideoRenderUnit unit) {
                    unit.onAfterSwitchCamera();
                }
            });
        }
    }

    private void applyAspectMode(final int mode) {
        runOnEachUnit(new RenderUnitAction() {
            @Override
            public void invoke(IZmVideoRenderUnit unit) {
                unit.setAspectMode(mode);
            }
        });
    }

    private void notifyAvatarPermissionChanged() {
        runOnEachUnit(new RenderUnitAction() {
            @Override
            public void invoke(IZmVideoRenderUnit unit) {
                unit.onAvatarPermissionChanged();
            }
        });
    }

    // Large batches refresh every unit without passing the user list.
    private void notifyAudioStatusChanged(final UserStatusInfo info) {
        // Worked example: with 101 users every unit gets the no-argument onAudioStatusChanged.
        // With exactly 100 users, each unit receives info itself.
        if (info.getUsers().size() > 100) {
            runOnEachUnit(new RenderUnitAction() {
                @Override
                public void invoke(IZmVideoRenderUnit unit) {
                    unit.onAudioStatusChanged();
                }
            });
        } else {
            runOnEachUnit(new RenderUnitAction() {
                @Override
                public void invoke(IZmVideoRenderUnit unit) {
                    unit.onAudioStatusChanged(info);
                }
            });
        }
    }

    /**
     * Uses the same cutoff of 100 as audio: above it the units refresh without the list, and at or
     * below it they get info.
     */
    private void notifyVideoStatusChanged(final UserStatusInfo info) {
        if (info.getUsers().size() > 100) {
            runOnEachUnit(new RenderUnitAction() {
                @Override
                public void invoke(IZmVideoRenderUnit unit) {
                    unit.onVideoStatusChanged();
                }
            });
        } else {
            runOnEachUnit(new RenderUnitAction() {
                @Override
                public void invoke(IZmVideoRenderUnit unit) {
                    unit.onVideoStatusChanged(info);
                }
            });
        }
    }

    private void notifyPictureReady(final UserStatusInfo info) {
        // Uses the same rule: more than 100 users gives the parameterless onPictureReady,
        // otherwise the units receive info.
        if (info.getUsers().size() > 100) {
            runOnEachUnit(new RenderUnitAction() {
                @Override
                public void invoke(IZmVideoRenderUnit unit) {
                    unit.onPictureReady();
                }
            });
        } else {
            runOnEachUnit(new RenderUnitAction() {
                @Override
                public void invoke(IZmVideoRenderUnit unit) {
                    unit.onPictureReady(info);
                }
            });
        }
    }

    /**
     * The central dispatcher behind every notify method. It reads the gallery view fresh, stops if
     * the view is null or has no units, and otherwise applies the action to each unit that
     * implements IZmVideoRenderUnit. Other IZmUserSubscribingRenderUnit kinds are skipped without
     * a log line.
     */
    private void runOnEachUnit(RenderUnitAction action) {
        ZmScrollableGalleryItemView userVideoGalleryView = (ZmScrollableGalleryItemView) getRenderView();
        if (userVideoGalleryView == null) {
            ZmExceptionDumpUtils.throwNullPointException("runOnEachUnit");
            return;
        }
        ArrayList<IZmUserSubscribingRenderUnit> units = userVideoGalleryView.getUnits();
        // An empty unit list is only logged at debug level before returning. A null view, above,
        // goes to the dump helper instead.
        if (units.isEmpty()) {
            ZMLog.d(getLogTag(), "runOnEachUnit units size=%d", Integer.valueOf(units.size()));
            return;
        }
        for (IZmUserSubscribingRenderUnit unit : units) {
            // The instanceof check on its own already rejects null entries.
            if ((unit instanceof IZmVideoRenderUnit) && unit != null) {
                action.invoke((IZmVideoRenderUnit) unit);
            }
        }
    }
}
