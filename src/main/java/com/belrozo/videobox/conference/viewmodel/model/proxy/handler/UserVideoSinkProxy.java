/*
 * Connects conference live data, UI commands, user commands and conference commands to a
 * single-user video render view and its render unit, both supplied by BaseVideoViewProxy.
 * registerObservers wires four observer groups through ProxyObserverBinder. Each observer
 * null-checks its payload and calls one sink method, which fetches the current render unit and
 * forwards to the matching callback, skipping silently when no suitable unit is present. Handlers
 * that receive a batch of user ids switch to a no-argument refresh once the batch holds more than
 * 100 ids. Audio-status handlers resolve the rendered user's node id through ConfInstManager
 * before comparing users.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.broadcast.model.pt.PtCommonEventInfo;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnitMessageConsumer;
import com.belrozo.videobox.confapp.meeting.scene.IZmVideoRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmAbsRenderView;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ConfProxyUiListener;
import com.belrozo.videobox.util.AspectModeSettings;
import com.belrozo.videobox.utils.meeting.BacksplashUtil;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;
import com.belrozo.videobox.view.video.ZmBaseThumbnailRenderView;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.ConfStatus;
import us.zoom.proguard.DataSizeRefreshable;
import us.zoom.proguard.RenderOperation;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserStatusInfo;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.UserVideoSink;

public class UserVideoSinkProxy<T extends ZmSingleUserSubscribingView> extends BaseVideoViewProxy<T>
        implements UserVideoSink, ConfProxyUiListener {
    public UserVideoSinkProxy(String tag) {
        super(tag);
    }

    @Override
    public void sinkActiveVideoChanged() {
        ZMLog.i(getTag(), "sinkActiveVideoChanged", new Object[0]);
        // The unit is fetched afresh on every call, so an event that arrives while no unit is
        // attached is dropped rather than queued.
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        if (renderUnitMessageConsumer != null) {
            renderUnitMessageConsumer.onActiveVideoChanged();
        }
    }

    @Override
    public void sinkWatermarkStatusChanged() {
        // The same null-guarded forwarding as the share proxy. It is reached from the conference
        // command observer registered under key 185.
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        if (renderUnitMessageConsumer == null) {
            return;
        }
        renderUnitMessageConsumer.onWatermarkStatusChanged();
    }

    @Override
    public void sinkNetworkRestrictionChanged() {
        ZMLog.i(getTag(), "sinkNetworkRestrictionChanged", new Object[0]);
        // Reached from the ON_NETWORK_RESTRICTION_MODE_CHANGED live data observer. The Boolean
        // payload there is only null-checked and never passed on.
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        if (renderUnitMessageConsumer != null) {
            renderUnitMessageConsumer.onNetworkRestrictionModeChanged();
        }
    }

    @Override
    public void updateAspectMode() {
        ZMLog.i(getTag(), "updateAspectMode", new Object[0]);
        IZmRenderUnit iZmRenderUnit = getRenderUnit();
        // Only a ZmUserVideoRenderUnit gets the aspect mode. The mode is read fresh from
        // AspectModeSettings on each call and applied to the unit's render info for the unit's own
        // instance type.
        if (iZmRenderUnit != null && (iZmRenderUnit instanceof ZmUserVideoRenderUnit)) {
            MeetingConfigUtil.applyAspectMode(iZmRenderUnit.getConfInstType(), iZmRenderUnit.getRenderInfo(), AspectModeSettings.getAspectMode());
        }
    }

    @Override
    public void onSpotlightStatusChanged() {
        ZMLog.i(getTag(), "onSpotlightStatusChanged", new Object[0]);
        // Reached from user command 59. That observer ignores the UserEventInfo contents and only
        // requires it to be non-null.
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        if (renderUnitMessageConsumer != null) {
            renderUnitMessageConsumer.onSpotlightStatusChanged();
        }
    }

    @Override
    public void onVideoFocusModeWhitelistChanged() {
        ZMLog.i(getTag(), "onVideoFocusModeWhitelistChanged", new Object[0]);
        // Reached from conference command 205. It forwards to onAttentionWhitelistChanged on the
        // message consumer.
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        if (renderUnitMessageConsumer != null) {
            renderUnitMessageConsumer.onAttentionWhitelistChanged();
        }
    }

    @Override
    public void registerObservers(FragmentActivity fragmentActivity, LifecycleOwner lifecycleOwner) {
        // Four groups go to four different binder methods. Live data and UI commands use
        // enum-keyed maps, while user commands and conference commands use maps keyed by integer
        // id.
        observeLiveData(fragmentActivity, lifecycleOwner);
        observeUiCmds(fragmentActivity, lifecycleOwner);
        observeUserCmds(fragmentActivity, lifecycleOwner);
        observeWatermarkAndFocus(fragmentActivity, lifecycleOwner);
    }

    private void observeWatermarkAndFocus(FragmentActivity fragmentActivity, LifecycleOwner lifecycleOwner) {
        SparseArray<Observer> sparseArray = new SparseArray<>();
        // Keys 205 and 185 share one conference-command map. In both, the Boolean payload is only
        // checked for null and never read.
        sparseArray.put(205, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEO_FOCUS_WHITELIST_CHANGED");
                } else {
                    UserVideoSinkProxy.this.onVideoFocusModeWhitelistChanged();
                }
            }
        });
        sparseArray.put(185, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_WATERMARK_STATUS_CHANGED");
                } else {
                    UserVideoSinkProxy.this.sinkWatermarkStatusChanged();
                }
            }
        });
        ProxyObserverBinder.addConfCmdObservers(fragmentActivity, lifecycleOwner, sparseArray);
    }

    private void observeLiveData(FragmentActivity fragmentActivity, LifecycleOwner lifecycleOwner) {
        HashMap<ZmConfLiveDataType, Observer> hashMap = new HashMap<>();
        // Live data keyed by ZmConfLiveDataType. Of the four entries, only the switch-camera one
        // reads its payload value; the others react to any non-null emission.
        hashMap.put(ZmConfLiveDataType.UPDATE_ACTIVE_SCENE_AVATAR, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("UPDATE_ACTIVE_SCENE_AVATAR");
                } else {
                    UserVideoSinkProxy.this.sinkAvatarPermissionChanged();
                }
            }
        });
        hashMap.put(ZmConfLiveDataType.ON_NETWORK_RESTRICTION_MODE_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_NETWORK_RESTRICTION_MODE_CHANGED");
                } else {
                    UserVideoSinkProxy.this.sinkNetworkRestrictionChanged();
                }
            }
        });
        hashMap.put(ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("IN_SCENE_BEFORE_SWITCH_CAMERA");
                } else {
                    // The Boolean value is passed on and selects the before or after callback in
                    // sinkSwitchCamera.
                    UserVideoSinkProxy.this.sinkSwitchCamera(bool.booleanValue());
                }
            }
        });
        hashMap.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ACTIVE_VIDEO_CHANGED");
                } else {
                    // The UserEventInfo payload is discarded, because sinkActiveVideoChanged takes
                    // no arguments.
                    UserVideoSinkProxy.this.sinkActiveVideoChanged();
                }
            }
        });
        ProxyObserverBinder.addLiveDataObservers(fragmentActivity, lifecycleOwner, hashMap);
    }

    private void observeUiCmds(FragmentActivity fragmentActivity, LifecycleOwner lifecycleOwner) {
        HashMap<ZmConfUICmdType, Observer> hashMap = new HashMap<>();
        hashMap.put(ZmConfUICmdType.PT_COMMON_EVENT, new Observer<PtCommonEventInfo>() {
            @Override
            public void onChanged(PtCommonEventInfo ptCommonEventInfo) {
                if (ptCommonEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_COMMON_EVENT");
                } else if (ptCommonEventInfo.getEventType() == 3) {
                    UserVideoSinkProxy.this.updateAspectMode();
                }
            }
        });
        hashMap.put(ZmConfUICmdType.MY_AUDIO_TYPE_CHANGED, new Observer<Long>() {
            @Override
            public void onChanged(Long l) {
                if (l == null) {
                    ZmExceptionDumpUtils.throwNullPointException("MY_AUDIO_TYPE_CHANGED");
                } else {
                    // The Long value is ignored. onMyAudioTypeChanged looks up the local user
                    // itself from the default conference instance.
                    UserVideoSinkProxy.this.onMyAudioTypeChanged();
                }
            }
        });
        ProxyObserverBinder.addUICmdObservers(fragmentActivity, lifecycleOwner, hashMap);
    }

    private void observeUserCmds(FragmentActivity fragmentActivity, LifecycleOwner lifecycleOwner) {
        SparseArray<Observer> sparseArray = new SparseArray<>();
        // Several user-command keys share a handler. Keys 91 and 46 both call sinkUserNameChanged,
        // and keys 5 and 18 both reach updateViewDataSize.
        sparseArray.put(17, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo userStatusInfo) {
                if (userStatusInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_QUALITY_CHANGED");
                } else {
                    UserVideoSinkProxy.this.sinkUserVideoQualityChanged(userStatusInfo);
                }
            }
        });
        sparseArray.put(91, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_PRONOUNS_STATUS_CHANGED");
                } else {
                    UserVideoSinkProxy.this.sinkUserNameChanged(userEventInfo);
                }
            }
        });
        sparseArray.put(59, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    throw new NullPointerException("CMD_GROUP_LAYOUT_UPDATE");
                }
                // Any non-null layout event refreshes spotlight status. The event's contents are
                // not read.
                UserVideoSinkProxy.this.onSpotlightStatusChanged();
            }
        });
        sparseArray.put(10, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo userStatusInfo) {
                if (userStatusInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_STATUS");
                } else {
                    // The whole UserStatusInfo goes to sinkUserAudioStatus, which applies its own
                    // 100-id cutoff.
                    UserVideoSinkProxy.this.sinkUserAudioStatus(userStatusInfo);
                }
            }
        });
        sparseArray.put(16, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo userStatusInfo) {
                if (userStatusInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_PIC_READY");
                } else {
                    UserVideoSinkProxy.this.sinkPictureReady(userStatusInfo);
                }
            }
        });
        sparseArray.put(46, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAME_CHANGED");
                } else {
                    UserVideoSinkProxy.this.sinkUserNameChanged(userEventInfo);
                }
            }
        });
        sparseArray.put(97, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAMETAG_CHANGED");
                } else {
                    UserVideoSinkProxy.this.sinkUserNameTagChanged(userEventInfo);
                }
            }
        });
        sparseArray.put(5, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo userStatusInfo) {
                if (userStatusInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
                    return;
                }
                // The video status goes to the unit first, and then the view's data size is
                // refreshed. A single event therefore reaches both the unit and the view.
                UserVideoSinkProxy.this.sinkUserVideoStatusChanged(userStatusInfo);
                UserVideoSinkProxy.this.updateViewDataSize(userStatusInfo);
            }
        });
        sparseArray.put(86, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_SKIN_TONE_UPDATE");
                } else {
                    UserVideoSinkProxy.this.sinkSkintoneChanged(userEventInfo);
                }
            }
        });
        sparseArray.put(18, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo userStatusInfo) {
                if (userStatusInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_DATASIZECHANGED");
                } else {
                    // Data-size changes skip the unit and only refresh the view when it supports
                    // that.
                    UserVideoSinkProxy.this.updateViewDataSize(userStatusInfo);
                }
            }
        });
        ProxyObserverBinder.addUserCmdObservers(fragmentActivity, lifecycleOwner, sparseArray);
    }

    @Override
    public void sinkUserNameChanged(UserEventInfo userEventInfo) {
        ZMLog.i(getTag(), "sinkUserNameChanged", new Object[0]);
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        if (renderUnitMessageConsumer != null) {
            // Used for both name and pronoun events. The consumer receives the unchanged
            // UserEventInfo and decides itself whether it concerns its user.
            renderUnitMessageConsumer.onNameChanged(userEventInfo);
        }
    }

    @Override
    public void sinkUserVideoStatusChanged(UserStatusInfo userStatusInfo) {
        ZMLog.i(getTag(), "onUserVideoStatusChanged", new Object[0]);
        IZmRenderUnit iZmRenderUnit = getRenderUnit();
        if (iZmRenderUnit instanceof IZmVideoRenderUnit) {
            IZmVideoRenderUnit iZmVideoRenderUnit = (IZmVideoRenderUnit) iZmRenderUnit;
            // Batches of more than 100 ids call the no-argument refresh. For example, 101 ids
            // calls onVideoStatusChanged(), while exactly 100 passes the whole UserStatusInfo.
            // getUserIds must not return null.
            if (userStatusInfo.getUserIds().size() > 100) {
                iZmVideoRenderUnit.onVideoStatusChanged();
            } else {
                iZmVideoRenderUnit.onVideoStatusChanged(userStatusInfo);
            }
        }
    }

    @Override
    public void sinkPictureReady(UserStatusInfo userStatusInfo) {
        ZMLog.i(getTag(), "sinkPictureReady", new Object[0]);
        IZmRenderUnit iZmRenderUnit = getRenderUnit();
        if (iZmRenderUnit instanceof IZmVideoRenderUnit) {
            IZmVideoRenderUnit iZmVideoRenderUnit = (IZmVideoRenderUnit) iZmRenderUnit;
            // The same 100-id cutoff as video status: more than 100 ids calls onPictureReady(),
            // and smaller batches pass the info through.
            if (userStatusInfo.getUserIds().size() > 100) {
                iZmVideoRenderUnit.onPictureReady();
            } else {
                iZmVideoRenderUnit.onPictureReady(userStatusInfo);
            }
        }
    }

    @Override
    public void sinkUserNameTagChanged(UserEventInfo userEventInfo) {
        ZMLog.i(getTag(), "sinkUserNameTagChanged", new Object[0]);
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        if (renderUnitMessageConsumer != null) {
            renderUnitMessageConsumer.onNameTagChanged(userEventInfo);
        }
    }

    @Override
    public void sinkSwitchCamera(boolean isBefore) {
        ZMLog.i(getTag(), "sinkSwitchCamera isBefore=" + isBefore, new Object[0]);
        IZmRenderUnit iZmRenderUnit = getRenderUnit();
        // Cameras are switched only on units that implement IZmVideoRenderUnit. A null unit fails
        // the instanceof test as well.
        if (iZmRenderUnit instanceof IZmVideoRenderUnit) {
            IZmVideoRenderUnit iZmVideoRenderUnit = (IZmVideoRenderUnit) iZmRenderUnit;
            if (isBefore) {
                iZmVideoRenderUnit.onBeforeSwitchCamera();
            } else {
                iZmVideoRenderUnit.onAfterSwitchCamera();
            }
        }
    }

    @Override
    public void sinkUserAudioStatus(UserStatusInfo userStatusInfo) {
        IZmRenderUnit iZmRenderUnit = getRenderUnit();
        // Only a ZmUserVideoRenderUnit reacts. Other units and null are skipped before any
        // conference lookup.
        if (iZmRenderUnit instanceof ZmUserVideoRenderUnit) {
            ZmUserVideoRenderUnit zmUserVideoRenderUnit = (ZmUserVideoRenderUnit) iZmRenderUnit;
            IConfInst confInst = ConfInstManager.getInstance().getConfInst(userStatusInfo.getInstType());
            List<Long> userIds = userStatusInfo.getUserIds();
            // Large batches only check whether the rendered user still exists
            if (userIds.size() > 100) {
                // The rendered unit's user id is looked up in the conference instance of the
                // event, not in the unit's own instance type.
                CmmUser userById = confInst.getUserById(zmUserVideoRenderUnit.getUserId());
                if (userById != null) {
                    zmUserVideoRenderUnit.onAudioStatusChanged();
                    return;
                }
                return;
            }
            // A ConfStatus is needed for isSameUser. Without one, the small-batch path logs an
            // error and returns.
            ConfStatus confStatus = ConfInstManager.getInstance().getConfStatusObj(userStatusInfo.getInstType());
            if (confStatus == null) {
                ZMLog.e(getTag(), "onUserAudioStatus: cannot get confStatus.", new Object[0]);
                return;
            }
            long userId = zmUserVideoRenderUnit.getUserId();
            int confInstType = zmUserVideoRenderUnit.getConfInstType();
            CmmUser renderedUser = ConfInstManager.getInstance().getConfInst(confInstType).getUserById(userId);
            // Compares by node id when the user is found and falls back to the raw user id
            // otherwise. For example, a unit on user 12 whose CmmUser has node 40 is matched
            // against 40, and if the user is not found it is matched against 12.
            long nodeId = renderedUser != null ? renderedUser.getNodeId() : userId;
            // The loop does not stop at a match, so a list that names the rendered user twice
            // fires onAudioStatusChanged twice. A node id of 0 never matches.
            for (Long l : userIds) {
                long longValue = l.longValue();
                if (nodeId != 0 && confStatus.isSameUser(userStatusInfo.getInstType(), longValue, confInstType, nodeId)) {
                    zmUserVideoRenderUnit.onAudioStatusChanged();
                }
            }
        }
    }

    @Override
    public void sinkSkintoneChanged(UserEventInfo userEventInfo) {
        ZMLog.i(getTag(), "sinkSkintoneChanged", new Object[0]);
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        if (renderUnitMessageConsumer != null) {
            renderUnitMessageConsumer.onSkintoneChanged(userEventInfo);
        }
    }

    /**
     * The single-user form of the audio match, used by onMyAudioTypeChanged. It has the same
     * node-id fallback and zero guard, but resolves ConfStatus for the checked instance type
     * before looking at the unit.
     */
    private void updateUserAudioStatus(int confInstType, long nodeIdToCheck) {
        ConfStatus confStatus = ConfInstManager.getInstance().getConfStatusObj(confInstType);
        if (confStatus == null) {
            ZMLog.e(getTag(), "updateUserAudioStatus: cannot get confStatus.", new Object[0]);
            return;
        }
        IZmRenderUnit iZmRenderUnit = getRenderUnit();
        if (iZmRenderUnit instanceof ZmUserVideoRenderUnit) {
            ZmUserVideoRenderUnit zmUserVideoRenderUnit = (ZmUserVideoRenderUnit) iZmRenderUnit;
            long userId = zmUserVideoRenderUnit.getUserId();
            CmmUser userById = ConfInstManager.getInstance().getConfInst(zmUserVideoRenderUnit.getConfInstType()).getUserById(userId);
            long nodeId = userById != null ? userById.getNodeId() : userId;
            if (nodeId != 0 && confStatus.isSameUser(confInstType, nodeIdToCheck, zmUserVideoRenderUnit.getConfInstType(), nodeId)) {
                zmUserVideoRenderUnit.onAudioStatusChanged();
            }
        }
    }

    @Override
    public void sinkAvatarPermissionChanged() {
        ZMLog.i(getTag(), "sinkAvatarPermissionChanged", new Object[0]);
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        if (renderUnitMessageConsumer != null) {
            // Reached from the UPDATE_ACTIVE_SCENE_AVATAR live data, whose Boolean value is not
            // passed on.
            renderUnitMessageConsumer.onAvatarPermissionChanged();
        }
    }

    @Override
    public void sinkUserVideoQualityChanged(UserStatusInfo userStatusInfo) {
        ZMLog.i(getTag(), "onUserVideoQualityChanged: userInstTypeInfos=%s", userStatusInfo.toString());
        IZmRenderUnitMessageConsumer renderUnitMessageConsumer = getRenderUnit();
        if (renderUnitMessageConsumer != null) {
            // Logs the full payload first, then applies the same 100-id cutoff as the video
            // handlers: the no-argument onNetworkStatusChanged for large batches and the per-info
            // call otherwise.
            if (userStatusInfo.getUserIds().size() > 100) {
                renderUnitMessageConsumer.onNetworkStatusChanged();
                return;
            }
            renderUnitMessageConsumer.onNetworkStatusChanged(userStatusInfo);
        }
    }

    @Override
    public void onMyAudioTypeChanged() {
        // Only the default conference instance is consulted. If it has no local user, the call
        // does nothing.
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        CmmUser myself = confInst.getMyself();
        if (myself != null) {
            updateUserAudioStatus(confInst.getConfinstType(), myself.getNodeId());
        }
    }

    private void updateViewDataSize(UserStatusInfo userStatusInfo) {
        ZmSingleUserSubscribingView zmSingleUserSubscribingView = (ZmSingleUserSubscribingView) getRenderView();
        // Refreshes only views that implement DataSizeRefreshable. A batch of more than 100 ids
        // refreshes unconditionally, and a smaller one refreshes only when
        // MeetingConfigUtil.containsUser finds the view's instance type and user id in it.
        if (zmSingleUserSubscribingView instanceof DataSizeRefreshable) {
            DataSizeRefreshable dataSizeRefreshable = (DataSizeRefreshable) zmSingleUserSubscribingView;
            if (userStatusInfo.getUserIds().size() > 100) {
                dataSizeRefreshable.refreshDataSize();
            } else if (MeetingConfigUtil.containsUser(zmSingleUserSubscribingView.getConfInstType(), zmSingleUserSubscribingView.getUserId(), userStatusInfo)) {
                dataSizeRefreshable.refreshDataSize();
            }
        }
    }

    @Override
    public void release() {
        // Asks the unit to update and never stops the view, the same as in the share proxy.
        IZmRenderUnit iZmRenderUnit = getRenderUnit();
        if (iZmRenderUnit != null) {
            iZmRenderUnit.updateUnit();
        }
    }

    @Override
    public void updateUsers(UserEventInfo userEventInfo) {
        ZmSingleUserSubscribingView zmSingleUserSubscribingView = (ZmSingleUserSubscribingView) getRenderView();
        if (zmSingleUserSubscribingView != null) {
            // Choosing the same user again does nothing. Otherwise the view stops with true,
            // unlike reset, which passes false, and then restarts on the new user.
            if (MeetingConfigUtil.isSameUser(userEventInfo.getInstType(), userEventInfo.getUserId(), zmSingleUserSubscribingView.getConfInstType(), zmSingleUserSubscribingView.getUserId())) {
                ZMLog.e(getTag(), "setUserId is the same user", new Object[0]);
                return;
            }
            ZMLog.e(getTag(), "setUserId is not the same with last user", new Object[0]);
            zmSingleUserSubscribingView.stopRunning(true);
            zmSingleUserSubscribingView.startRunning(userEventInfo.getInstType(), userEventInfo.getUserId());
            // Thumbnail render views are not given a backsplash here. Every other view gets the
            // current one from BacksplashUtil.
            if (!(zmSingleUserSubscribingView instanceof ZmBaseThumbnailRenderView)) {
                zmSingleUserSubscribingView.setBacksplash(BacksplashUtil.getBacksplash());
            }
        }
    }

    @Override
    public void setEnabled(boolean stopFlag) {
        ZmAbsRenderView zmAbsRenderView = (ZmSingleUserSubscribingView) getRenderView();
        if (zmAbsRenderView != null) {
            // stopFlag goes straight to stopRunning, and nothing restarts the view afterwards.
            zmAbsRenderView.stopRunning(stopFlag);
        }
    }

    @Override
    public void doRenderOperations(List<RenderOperation> list) {
        // An empty list returns before the unit is fetched, so the unit never sees an empty batch.
        if (!list.isEmpty()) {
            IZmRenderUnit iZmRenderUnit = getRenderUnit();
            if (iZmRenderUnit != null) {
                iZmRenderUnit.doRenderOperations(list);
            }
        }
    }

    @Override
    public void reset() {
        ZmSingleUserSubscribingView zmSingleUserSubscribingView = (ZmSingleUserSubscribingView) getRenderView();
        if (zmSingleUserSubscribingView != null) {
            // Stops with false and restarts on the same instance type and user id. These are read
            // back from the view after stopping, so the view must still report them at that point.
            zmSingleUserSubscribingView.stopRunning(false);
            zmSingleUserSubscribingView.startRunning(zmSingleUserSubscribingView.getConfInstType(), zmSingleUserSubscribingView.getUserId());
        }
    }
}
