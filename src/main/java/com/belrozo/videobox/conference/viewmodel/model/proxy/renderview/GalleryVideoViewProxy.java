/*
 * Fans meeting events out to the video units inside a gallery view. bindLifecycleOwner registers
 * four observer groups through the inherited observerBinder: user commands, conference commands,
 * live data and UI commands. Most handlers turn their event into a UnitAction and hand it to
 * runOnEachUnit. That method reads the attached gallery view, takes its unit list and runs the
 * action on each non-null unit that implements IZmVideoRenderUnit. Video, audio and picture events
 * naming more than 100 users switch every unit to a refresh with no argument; smaller events pass
 * the event itself to each unit.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.broadcast.model.pt.PTCommonEvent;
import com.belrozo.videobox.confapp.meeting.scene.IZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmVideoRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.MultiUnitViewHandler;
import com.belrozo.videobox.util.VideoAspectUtils;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.ConfInstUser;
import us.zoom.proguard.IGalleryVideoViewProxy;
import us.zoom.proguard.UsersStatusEvent;

public class GalleryVideoViewProxy<T extends ZmUserVideoGalleryView> extends MultiUnitViewHandler<T> implements IGalleryVideoViewProxy {

    /**
     * Callback run once per render unit. Each notification method below wraps a single unit call
     * in one of these, so the view lookup, null checks and type filtering live only in
     * runOnEachUnit.
     */
    private interface UnitAction {
        void run(IZmVideoRenderUnit iZmVideoRenderUnit);
    }

    public GalleryVideoViewProxy(String str) {
        super(str);
    }

    private void onWatermarkStatusChanged() {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onWatermarkStatusChanged();
            }
        });
    }

    private void onSpotlightStatusChanged() {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onSpotlightStatusChanged();
            }
        });
    }

    private void onVideoFocusModeWhitelistChanged() {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onVideoFocusModeWhitelistChanged();
            }
        });
    }

    private void onAvatarPermissionChanged() {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onAvatarPermissionChanged();
            }
        });
    }

    /**
     * Carries no payload. The ACTIVE_VIDEO_CHANGED observer drops its ConfInstUser after the null
     * check, so units receive only the bare notification.
     */
    private void onActiveVideoChanged() {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onActiveVideoChanged();
            }
        });
    }

    @Override
    public void updateSubscription() {
        ZmUserVideoGalleryView zmUserVideoGalleryView = (ZmUserVideoGalleryView) getRenderView();
        if (zmUserVideoGalleryView == null) {
            ZmExceptionDumpUtils.throwNullPointException("updateSubscription");
            return;
        }
        ZMLog.d(getLogTag(), " updateSubscription userVideoGalleryView=" + zmUserVideoGalleryView, new Object[0]);
        zmUserVideoGalleryView.updateSubscription();
    }

    private void observeCommonEvents(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        HashMap hashMap = new HashMap();
        // Only common events of type 3 act here: they read the aspect mode afresh from
        // VideoAspectUtils and apply it to every unit. Other types are ignored.
        hashMap.put(ZmConfUICmdType.PT_COMMON_EVENT, new Observer<PTCommonEvent>() {
            @Override
            public void onChanged(PTCommonEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_COMMON_EVENT");
                } else if (event.getType() == 3) {
                    GalleryVideoViewProxy.this.applyAspectMode(VideoAspectUtils.getAspectMode());
                }
            }
        });
        hashMap.put(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // Same backsplash handling as in the active-video proxy, applied to the gallery
                // view as a whole and not per unit.
                if (!bool.booleanValue()) {
                    return;
                }
                ZmUserVideoGalleryView zmUserVideoGalleryView = (ZmUserVideoGalleryView) GalleryVideoViewProxy.this.getRenderView();
                if (zmUserVideoGalleryView != null) {
                    zmUserVideoGalleryView.setBacksplash(BacksplashUtils.getBacksplash());
                }
            }
        });
        hashMap.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SETTING_STATUS_CHANGED");
                } else {
                    BacksplashUtils.updateBacksplash(0L, true);
                }
            }
        });
        observerBinder.observeUICmds(fragmentActivity, owner, hashMap);
    }

    private void observeUserCmds(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        SparseArray sparseArray = new SparseArray();
        // User commands are keyed by integer id, and several ids share one path. The first two
        // entries both end in notifyUserNameChanged, and the two audio entries both end in
        // sendAudioStatus.
        sparseArray.put(91, new Observer<ConfInstUser>() {
            @Override
            public void onChanged(ConfInstUser userInfo) {
                if (userInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_PRONOUNS_STATUS_CHANGED");
                } else {
                    GalleryVideoViewProxy.this.notifyUserNameChanged(userInfo.getInstType(), userInfo.getUserId());
                }
            }
        });
        sparseArray.put(46, new Observer<ConfInstUser>() {
            @Override
            public void onChanged(ConfInstUser userInfo) {
                if (userInfo == null) {
                    // This entry throws a NullPointerException on a null payload. Most entries
                    // here only report the null through ZmExceptionDumpUtils and return.
                    throw new NullPointerException("CMD_USER_NAME_CHANGED");
                }
                GalleryVideoViewProxy.this.notifyUserNameChanged(userInfo.getInstType(), userInfo.getUserId());
            }
        });
        sparseArray.put(97, new Observer<ConfInstUser>() {
            @Override
            public void onChanged(ConfInstUser userInfo) {
                if (userInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAMETAG_CHANGED");
                } else {
                    GalleryVideoViewProxy.this.notifyUserNameTagChanged(userInfo.getInstType(), userInfo.getUserId());
                }
            }
        });
        sparseArray.put(59, new Observer<ConfInstUser>() {
            @Override
            public void onChanged(ConfInstUser userInfo) {
                if (userInfo == null) {
                    throw new NullPointerException("CMD_GROUP_LAYOUT_UPDATE");
                }
                // The payload is only null-checked; the spotlight notification sent to units names
                // no user.
                GalleryVideoViewProxy.this.onSpotlightStatusChanged();
            }
        });
        sparseArray.put(5, new Observer<UsersStatusEvent>() {
            @Override
            public void onChanged(UsersStatusEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
                } else {
                    GalleryVideoViewProxy.this.sendVideoStatus(event);
                }
            }
        });
        sparseArray.put(86, new Observer<ConfInstUser>() {
            @Override
            public void onChanged(ConfInstUser userInfo) {
                if (userInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_SKIN_TONE_UPDATE");
                } else {
                    GalleryVideoViewProxy.this.notifySkintoneChanged(userInfo.getInstType(), userInfo.getUserId());
                }
            }
        });
        sparseArray.put(10, new Observer<UsersStatusEvent>() {
            @Override
            public void onChanged(UsersStatusEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_STATUS");
                } else {
                    GalleryVideoViewProxy.this.sendAudioStatus(event);
                }
            }
        });
        // Routed to the same sendAudioStatus as the entry above, so units cannot tell the two
        // commands apart.
        sparseArray.put(23, new Observer<UsersStatusEvent>() {
            @Override
            public void onChanged(UsersStatusEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_TYPE_CHANGED");
                } else {
                    GalleryVideoViewProxy.this.sendAudioStatus(event);
                }
            }
        });
        sparseArray.put(16, new Observer<UsersStatusEvent>() {
            @Override
            public void onChanged(UsersStatusEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_PIC_READY");
                } else {
                    GalleryVideoViewProxy.this.sendPictureReady(event);
                }
            }
        });
        observerBinder.observeUserCmds(fragmentActivity, owner, sparseArray);
    }

    private void observeSparseUiCmds(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        SparseArray sparseArray = new SparseArray();
        // Conference commands carry a Boolean whose value is not read. Any non-null payload
        // triggers the matching per-unit notification.
        sparseArray.put(205, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEO_ATTENTION_WHITELIST_CHANGED");
                } else {
                    GalleryVideoViewProxy.this.onVideoFocusModeWhitelistChanged();
                }
            }
        });
        sparseArray.put(185, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_WATERMARK_STATUS_CHANGED");
                } else {
                    GalleryVideoViewProxy.this.onWatermarkStatusChanged();
                }
            }
        });
        sparseArray.put(144, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_AVATAR_PERMISSION_CHANGED");
                } else {
                    GalleryVideoViewProxy.this.onAvatarPermissionChanged();
                }
            }
        });
        observerBinder.observeConfCmds(fragmentActivity, owner, sparseArray);
    }

    private void observeLiveData(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        HashMap hashMap = new HashMap();
        // The Boolean picks the phase: true sends the before-switch call to every unit, and false
        // sends the after-switch call.
        hashMap.put(ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("IN_SCENE_BEFORE_SWITCH_CAMERA");
                } else {
                    GalleryVideoViewProxy.this.notifySwitchCamera(bool.booleanValue());
                }
            }
        });
        hashMap.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<ConfInstUser>() {
            @Override
            public void onChanged(ConfInstUser userInfo) {
                if (userInfo == null) {
                    throw new NullPointerException("ACTIVE_VIDEO_CHANGED");
                }
                GalleryVideoViewProxy.this.onActiveVideoChanged();
            }
        });
        observerBinder.observeLiveData(fragmentActivity, owner, hashMap);
    }

    @Override
    public void bindLifecycleOwner(FragmentActivity fragmentActivity, LifecycleOwner owner) {
        // Registers the four groups in order (user commands, conference commands, live data, UI
        // commands), all with the same activity and owner.
        observeUserCmds(fragmentActivity, owner);
        observeSparseUiCmds(fragmentActivity, owner);
        observeLiveData(fragmentActivity, owner);
        observeCommonEvents(fragmentActivity, owner);
    }

    private void sendVideoStatus(final UsersStatusEvent event) {
        // For large user lists every unit refreshes itself instead of filtering by the list.
        if (event.getUsers().size() > 100) {
            // An event listing 101 users takes this branch; one listing exactly 100 goes to the
            // per-event branch below.
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onVideoStatusChanged();
                }
            });
        } else {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onVideoStatusChanged(event);
                }
            });
        }
    }

    /**
     * The flag passes straight through to each unit, as in ActiveVideoViewProxy: true starts
     * extensions.
     */
    public void startOrStopExtensions(final boolean start) {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.startOrStopExtensions(start);
            }
        });
    }

    /**
     * A new ConfInstUser is built for each unit from the captured instance type and user id.
     * runOnEachUnit does not filter by user, so every unit receives it, whichever participant it
     * shows.
     */
    private void notifyUserNameChanged(final int instType, final long userId) {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onNameChanged(new ConfInstUser(instType, userId));
            }
        });
    }

    private void notifyUserNameTagChanged(final int instType, final long userId) {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onNameTagChanged(new ConfInstUser(instType, userId));
            }
        });
    }

    private void notifySkintoneChanged(final int instType, final long userId) {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onSkintoneChanged(new ConfInstUser(instType, userId));
            }
        });
    }

    /**
     * Each IN_SCENE_BEFORE_SWITCH_CAMERA value leads to exactly one of the two unit calls, never
     * both.
     */
    private void notifySwitchCamera(boolean beforeSwitch) {
        if (beforeSwitch) {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onBeforeSwitchCamera();
                }
            });
        } else {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onAfterSwitchCamera();
                }
            });
        }
    }

    private void sendAudioStatus(final UsersStatusEvent event) {
        // Same cut-off as sendVideoStatus: with 101 or more users, units refresh audio with no
        // argument; with 100 or fewer, each unit gets the event.
        if (event.getUsers().size() > 100) {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onAudioStatusChanged();
                }
            });
        } else {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onAudioStatusChanged(event);
                }
            });
        }
    }

    /**
     * The mode is captured once, so every unit receives the same int, even if VideoAspectUtils
     * changes during the loop.
     */
    private void applyAspectMode(final int aspectMode) {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.setAspectMode(aspectMode);
            }
        });
    }

    /**
     * Needs an attached gallery view; without one, the gap is reported and no action runs. An
     * empty unit list is logged and skipped. Units run in list order, and null entries or units
     * that are not IZmVideoRenderUnit are passed over. For example, four units with one null and
     * one that is only a subscribing unit run the action twice.
     */
    private void runOnEachUnit(UnitAction unitAction) {
        ZmUserVideoGalleryView zmUserVideoGalleryView = (ZmUserVideoGalleryView) getRenderView();
        if (zmUserVideoGalleryView == null) {
            ZmExceptionDumpUtils.throwNullPointException("runOnEachUnit");
            return;
        }
        ArrayList units = zmUserVideoGalleryView.getUnits();
        if (units.isEmpty()) {
            ZMLog.d(getLogTag(), "runOnEachUnit units size=%d", Integer.valueOf(units.size()));
            return;
        }
        Iterator it = units.iterator();
        while (it.hasNext()) {
            IZmUserSubscribingRenderUnit iZmUserSubscribingRenderUnit = (IZmUserSubscribingRenderUnit) it.next();
            if (iZmUserSubscribingRenderUnit != null && (iZmUserSubscribingRenderUnit instanceof IZmVideoRenderUnit)) {
                unitAction.run((IZmVideoRenderUnit) iZmUserSubscribingRenderUnit);
            }
        }
    }

    private void sendPictureReady(final UsersStatusEvent event) {
        // Same 100-user cut-off: a 150-user event makes every unit call onPictureReady() without
        // the event, while a 3-user event passes it on to each unit.
        if (event.getUsers().size() > 100) {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onPictureReady();
                }
            });
        } else {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onPictureReady(event);
                }
            });
        }
    }
}
