/*
 * Turns conference events into view-model calls and tip messages for a picture-in-picture
 * conference activity. attach runs the base attach, then registers ConfUIMgr listeners and four
 * groups of observers: user commands, conference commands, live data and UI commands. It also
 * registers an activity-state callback that adds the display listener on activation and removes it
 * on deactivation. Observers look up their view models through ConfViewModelProvider with
 * getActivity() when each event arrives, and skip the work if the model is missing. detach removes
 * UI listeners and drops any delayed runnables on mainHandler before the base detach runs.
 */
package com.belrozo.videobox.conference.ui.proxy.pip;

import static us.zoom.androidlib.utils.ZmExceptionDumpUtils.throwNullPointException;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.common.CommonConstants;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.conference.helper.ConfPipHelper;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfMgr;
import com.belrozo.videobox.conference.module.ConfUIMgr;
import com.belrozo.videobox.conference.module.DisplayMgr;
import com.belrozo.videobox.conference.module.ConfVideoMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.proxy.BaseDialogUIProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.PipViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfViewStateViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.TipMessage;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfShareViewModel;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;
import com.belrozo.videobox.view.TipDialogs;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.ActivityStateCallback;
import us.zoom.proguard.HostChangeEvent;
import us.zoom.proguard.UserEventInfo;
import us.zoom.videomeetings.R;

public class PipDialogUIProxy extends BaseDialogUIProxy {
  /**
   * The no-argument Handler constructor binds to the Looper of the thread that builds this proxy.
   * The delayed scene update for the deck command is posted here, the handler is passed to
   * onVideoAutoStart, and detach clears everything still queued on it.
   */
  protected Handler mainHandler = new Handler();
  /**
   * Forwards display and orientation changes to ConfViewStateViewModel. DisplayMgr holds this one
   * instance only between attachDisplayListener and detachDisplayListener, which the
   * activity-state callback drives.
   */
  private DisplayMgr.DisplayListener displayListener = new DisplayMgr.DisplayListener() {
    @Override
    public void onDisplayChanged() {
      // The view model is fetched again on every change, so a change that arrives while no model
      // exists is dropped instead of failing.
      ConfViewStateViewModel confViewStateViewModel =
          (ConfViewStateViewModel) ConfViewModelProvider.getInstance()
              .getViewModel(getActivity(), ConfViewStateViewModel.class.getName());
      if (confViewStateViewModel != null) {
        confViewStateViewModel.onDisplayChanged();
      }

    }

    @Override
    public void onOrientationChanged(int i) {

      ConfViewStateViewModel confViewStateViewModel =
          (ConfViewStateViewModel) ConfViewModelProvider.getInstance()
              .getViewModel(getActivity(), ConfViewStateViewModel.class.getName());
      if (confViewStateViewModel != null) {
        confViewStateViewModel.onOrientationChanged(i);
      }
    }
  };

  /**
   * Tells the user whether the presenter started or stopped sharing audio, with a fixed 3000 ms
   * timeout. It returns without a tip when there is no activity or no share object. Otherwise
   * exactly one of the two tip types is shown, chosen by presenterIsSharingAudio().
   */
  private void updateAudioSharingTip() {
    ZMActivity zMActivity = getActivity();
    if (zMActivity == null) {
      return;
    }
    ShareSessionMgr shareObj = ConfInstManager.getInstance().getShareObj();
    if (shareObj == null) {
      return;
    }
    if (shareObj.presenterIsSharingAudio()) {
      showTipMessageWithTimeout(
          zMActivity.getSupportFragmentManager(),
          TipMessageType.TIP_MUTED_FOR_SHARING_AUDIO_STARTED.name(),
          null,
          zMActivity.getString(R.string.zm_msg_muted_for_sharing_audio_started),
          3000);
    } else {
      // 停止分享音乐
      showTipMessageWithTimeout(
          zMActivity.getSupportFragmentManager(),
          TipMessageType.TIP_UNMUTED_FOR_SHARING_AUDIO_STOPPED.name(),
          null,
          zMActivity.getString(R.string.zm_msg_unmuted_for_sharing_audio_stopped),
          3000);
    }
  }

  /**
   * Builds the muted-for-leadership tip around the screen name of the active video user. It reads
   * the active user id from the default conference instance's video session and looks that id up
   * in the same instance. If the user cannot be found, no tip is shown.
   */
  private void showLeadershipModeMutedTip() {
    ZMActivity zMActivity = getActivity();
    if (zMActivity == null) {
      return;
    }
    // getDefaultConfInst() is dereferenced directly, so this relies on the instance manager always
    // returning an instance.
    VideoSessionMgr videoSessionMgr = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
    if (videoSessionMgr == null) {
      return;
    }
    long activevideoId = videoSessionMgr.getActiveUserID();
    CmmUser user = ConfInstManager.getInstance().getDefaultConfInst().getUserById(activevideoId);
    if (user == null) {
      return;
    }
    String nameStr = zMActivity.getString(
        R.string.zm_msg_muted_for_leadership_mode_started,
        ZmStringUtils.safeString(user.getScreenName()));
    showTipMessageWithTimeout(zMActivity.getSupportFragmentManager(),
        TipMessageType.TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED.name(), null, nameStr,
        CommonConstants.TIP_TIMEOUT);
  }

  /**
   * Used when the leadership-mode status changes. If the session is in leadership mode, it
   * delegates to showLeadershipModeMutedTip. Otherwise it shows the unmuted-stopped tip. Both
   * paths use CommonConstants.TIP_TIMEOUT rather than the fixed 3000 ms used elsewhere.
   */
  private void showLeadershipModeTip() {
    ZMActivity zMActivity = getActivity();
    if (zMActivity == null) {
      return;
    }
    VideoSessionMgr videoSessionMgr = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
    if (videoSessionMgr == null) {
      return;
    }
    if (videoSessionMgr.isLeadShipMode()) {
      showLeadershipModeMutedTip();
    } else {
      showTipMessageWithTimeout(zMActivity.getSupportFragmentManager(),
          TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_STOPPED.name(), null,
          zMActivity.getString(R.string.zm_msg_unmuted_for_leadership_mode_stopped),
          CommonConstants.TIP_TIMEOUT);
    }
  }

  /**
   * 根据是否有视频权限，同步视频状态
   */
  private void syncVideoState() {
    // Video is turned on only when it is not started, the session asks to turn it back on once
    // sending is allowed, and the privilege is present. Video is turned off only when it is
    // started and the privilege is gone. Example: privilege granted, video stopped,
    // needTurnOnVideoWhenCanResend true gives muteVideo(false). Privilege granted with video
    // already running changes nothing.
    VideoSessionMgr videoSessionMgr = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
    if (videoSessionMgr == null) {
      return;
    }
    boolean myselfVideoPrivilege =
        MeetingConfigUtil.hasVideoSendPrivilege(0);
    // The model is registered under PipViewModel's class name and cast to PipVideoViewModel. Other
    // handlers in this class use the same lookup key.
    PipVideoViewModel pipVideoViewModel =
        (PipVideoViewModel) ConfViewModelProvider.getInstance()
            .getViewModel(getActivity(), PipViewModel.class.getName());
    if (pipVideoViewModel == null) {
      return;
    }
    if (!videoSessionMgr.isVideoStarted()
        && videoSessionMgr.needTurnOnVideoWhenCanResend()
        && myselfVideoPrivilege) {
      pipVideoViewModel.muteVideo(false);
    } else if (videoSessionMgr.isVideoStarted() && !myselfVideoPrivilege) {
      pipVideoViewModel.muteVideo(true);
    }
  }

  /**
   * 刷新视频布局
   */
  private void refreshVideoLayout() {
    // Shared by the leadership on/off and follow-host-video-order handlers. It does nothing when
    // the scene model is absent.
    ConfSceneModel confSceneViewModel =
        (ConfSceneModel) ConfViewModelProvider.getInstance()
            .getViewModel(getActivity(), ConfSceneModel.class.getName());
    if (confSceneViewModel != null) {
      confSceneViewModel.refreshVideoLayout();
    }
  }


  /**
   * Collects live-data observers keyed by ZmConfLiveDataType, then hands the whole map to
   * observerBinder in one call, with the activity passed as both of the first two arguments.
   */
  protected void addLiveDataObservers(ZMActivity zmActivity) {
    HashMap<ZmConfLiveDataType, Observer> liveDataList = new HashMap<>();
    liveDataList.put(ZmConfLiveDataType.ON_USER_UI_EVENTS,
        new Observer<UserUiEvent>() {
          @Override
          public void onChanged(UserUiEvent uiEvent) {

            ConfSceneModel confSharedModel =
                (ConfSceneModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), ConfSceneModel.class.getName());
            if (confSharedModel != null) {
              confSharedModel.onUserUiEvent();
            }
          }
        });

    liveDataList.put(ZmConfLiveDataType.HOST_CHANGE,
        new Observer<HostChangeEvent>() {
          @Override
          public void onChanged(HostChangeEvent hostChangeEvent) {
            // A null payload is reported through throwNullPointException under the event's name.
            // The return after it keeps the handler from reading the null if that call does not
            // throw. The other command handlers below follow the same pattern.
            if (hostChangeEvent == null) {
              throwNullPointException("HOST_CHANGE");
              return;
            }
            // Only a host change that concerns the local user reaches the scene model. Changes
            // affecting other participants are ignored here.
            if (hostChangeEvent.isMyselfChanged()) {
              ConfSceneModel confSharedModel =
                  (ConfSceneModel) ConfViewModelProvider.getInstance()
                      .getViewModel(getActivity(), ConfSceneModel.class.getName());
              if (confSharedModel != null) {
                confSharedModel.onMyselfHostChanged();
              }
            }
          }
        });
    observerBinder.observeLiveData(zmActivity, zmActivity, liveDataList);

  }

  /**
   * Registers the shared ConfUIMgr listeners. If the activity is missing, it reports the problem
   * and registers nothing. removeUIListeners is the counterpart and removes them only under a
   * stricter condition.
   */
  protected void addUIListeners() {
    ZMActivity zMActivity = getActivity();
    if (zMActivity == null) {
      throwNullPointException("addUIListeners");
      return;
    }
    ConfUIMgr.getInstance().addListeners();
  }

  /**
   * User commands are keyed by the numeric command ids named in the comments beside each entry,
   * stored in a SparseArray and bound through observeUserCmds.
   */
  protected void addHostCmdObservers(ZMActivity zmActivity) {
    SparseArray<Observer> liveDataList = new SparseArray<>();
    // CMD_HOST_CHANGED 1
    liveDataList.put(1, new Observer<UserEventInfo>() {
      @Override
      public void onChanged(UserEventInfo userEventInfo) {
        if (userEventInfo == null) {
          throwNullPointException("CMD_HOST_CHANGED");
          return;
        }
        onHostChanged();
      }
    });

    // CMD_USER_REVOKECOHOST 51
    liveDataList.put(51, new Observer<UserEventInfo>() {
      @Override
      public void onChanged(UserEventInfo userEventInfo) {
        if (userEventInfo == null) {
          throwNullPointException("CMD_USER_REVOKECOHOST");
          return;
        }
        // A co-host assignment or revocation only refreshes host-dependent UI when it targets the
        // local user.
        if (MeetingConfigUtil.isMyself(userEventInfo)) {
          onHostChanged();
        }
      }
    });

    // CMD_USER_ASSIGNCOHOST 50
    liveDataList.put(50, new Observer<UserEventInfo>() {
      @Override
      public void onChanged(UserEventInfo userEventInfo) {
        if (userEventInfo == null) {
          throwNullPointException("CMD_USER_ASSIGNCOHOST");
          return;
        }
        if (MeetingConfigUtil.isMyself(userEventInfo)) {
          onHostChanged();
        }
      }
    });

    // CMD_VIDEO_MUTEBYHOST 25
    liveDataList.put(25, new Observer<UserEventInfo>() {
      @Override
      public void onChanged(UserEventInfo userEventInfo) {
        if (userEventInfo == null) {
          throwNullPointException("CMD_VIDEO_MUTEBYHOST");
          return;
        }
        showVideoMutedByHost(userEventInfo);
      }
    });

    // CMD_TALKING_VIDEO 19
    liveDataList.put(19, new Observer<UserEventInfo>() {
      @Override
      public void onChanged(UserEventInfo userEventInfo) {
        if (userEventInfo == null) {
          throwNullPointException("CMD_TALKING_VIDEO");
          return;
        }
        PipVideoViewModel talkingVideoViewModel =
            (PipVideoViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), PipViewModel.class.getName());
        if (talkingVideoViewModel != null) {
          talkingVideoViewModel.onTalkingVideo(userEventInfo);
        }
      }
    });

    // CMD_ACTIVE_VIDEO_FOR_DECK 7
    liveDataList.put(7, new Observer<UserEventInfo>() {
      @Override
      public void onChanged(UserEventInfo userEventInfo) {
        if (userEventInfo == null) {
          throwNullPointException("CMD_ACTIVE_VIDEO_FOR_DECK");
          return;
        }
        PipVideoViewModel talkingVideoViewModel =
            (PipVideoViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), PipViewModel.class.getName());
        if (talkingVideoViewModel == null) {
          return;
        }
        // A true result means the PiP video model already handled the deck event, so no scene
        // update is scheduled.
        if (talkingVideoViewModel.onActiveVideoForDeck(userEventInfo)) {
          return;
        }

        // The scene check waits 1000 ms and fetches the scene model again when it runs. detach
        // removes this runnable if it is still pending, so it cannot fire after detach.
        mainHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            ConfSceneModel confSharedModel =
                (ConfSceneModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), ConfSceneModel.class.getName());
            if (confSharedModel != null) {
              // checkSwitchScene is told whether the captured activity is the PiP activity. When
              // it returns true, the fallback updateScene(false) is skipped.
              if (confSharedModel.getSceneController().checkSwitchScene(zmActivity instanceof ZmConfPipActivity)) {
                return;
              }
              confSharedModel.updateScene(false);
            }
          }
        }, 1000);
      }
    });

    // CMD_ACTIVE_VIDEO 11
    liveDataList.put(11, new Observer<UserEventInfo>() {
      @Override
      public void onChanged(UserEventInfo userEventInfo) {
        if (userEventInfo == null) {
          throwNullPointException("CMD_ACTIVE_VIDEO");
          return;
        }
        PipVideoViewModel activeVideoViewModel =
            (PipVideoViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), PipViewModel.class.getName());
        if (activeVideoViewModel != null) {
          activeVideoViewModel.onActiveVideo(userEventInfo);
        }
      }
    });
    // All host and video user commands above are registered with the binder together, after the
    // array is filled.
    observerBinder.observeUserCmds(zmActivity, zmActivity, liveDataList);
  }

  /**
   * removeUIListeners reads getActivity() and runs before super.detach(). Clearing mainHandler
   * with a null token removes every pending callback and message, including the delayed scene
   * update.
   */
  @Override
  public void detach() {
    removeUIListeners();
    mainHandler.removeCallbacksAndMessages(null);
    super.detach();
  }

  /**
   * Runs from onActivated. The scene model is told onAttached before the display listener is
   * added, so display callbacks only start after the scene has been notified. zMActivity is passed
   * to the provider without a null check.
   */
  protected void attachDisplayListener() {
    ZMActivity zMActivity = getActivity();
    ConfSceneModel confSceneViewModel =
        (ConfSceneModel) ConfViewModelProvider.getInstance()
            .getViewModel(zMActivity, ConfSceneModel.class.getName());
    if (confSceneViewModel != null) {
      confSceneViewModel.onAttached();
    }
    DisplayMgr.getInstance().addListener(displayListener);
  }

  /**
   * Runs from onDeactivated and removes the same listener instance that attachDisplayListener
   * added.
   */
  protected void detachDisplayListener() {
    DisplayMgr.getInstance().removeListener(displayListener);
  }

  /**
   * UI commands are keyed by ZmConfUICmdType and bound through observeUICmds.
   */
  protected void addUiCmdObservers(ZMActivity zmActivity) {
    HashMap<ZmConfUICmdType, Observer> liveDataList = new HashMap<>();
    liveDataList.put(ZmConfUICmdType.MY_AUDIO_SOURCE_TYPE_CHANGED, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean paramBoolean) {

        ConfSceneModel confSharedModel =
            (ConfSceneModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), ConfSceneModel.class.getName());
        if (confSharedModel != null) {
          confSharedModel.onMyAudioSourceTypeChanged();
        }
      }
    });
    liveDataList.put(ZmConfUICmdType.VIDEO_AUTOSTART, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean mVideoAutostart) {
        ZMActivity zMActivity = getActivity();
        // A null payload and a missing activity are both reported under the same command name.
        if (mVideoAutostart == null || zMActivity == null) {
          throwNullPointException("CMD_VIDEO_AUTOSTART");
          return;
        }
        PipVideoViewModel autoStarView =
            (PipVideoViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(zMActivity, PipViewModel.class.getName());
        if (autoStarView == null) {
          throwNullPointException("CMD_VIDEO_AUTOSTART");
          return;
        }
        // This path and the numeric autostart handler in addAttendeeVideoObservers end in the same
        // onVideoAutoStart(mainHandler) call.
        autoStarView.onVideoAutoStart(mainHandler);
      }
    });
    observerBinder.observeUICmds(zmActivity, zmActivity, liveDataList);
  }

  /**
   * Conference commands are keyed by the numeric ids in the comments beside each entry and bound
   * through observeConfCmds. The three attendee-video commands all end in
   * onAttendeeVideoLayoutChanged. The control-mode handler checks only its payload, while the
   * layout-mode and layout-flag handlers also require an activity.
   */
  protected void addAttendeeVideoObservers(ZMActivity zmActivity) {
    SparseArray<Observer> liveDataList = new SparseArray<>();
    // CMD_CONF_ATTENDEE_VIDEO_CONTROL_MODE_CHANGED 148
    liveDataList.put(148,
        new Observer<Long>() {
          @Override
          public void onChanged(Long arg) {
            if (arg == null) {
              throwNullPointException("CMD_CONF_ATTENDEE_VIDEO_CONTROL_MODE_CHANGED");
              return;
            }
            ConfSceneModel confSharedModel =
                (ConfSceneModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), ConfSceneModel.class.getName());
            if (confSharedModel != null) {
              confSharedModel.onAttendeeVideoLayoutChanged();
            }
          }
        });

    // CMD_CONF_ATTENDEE_VIDEO_LAYOUT_MODE_CHANGED 146
    liveDataList.put(146,
        new Observer<Long>() {
          @Override
          public void onChanged(Long arg) {
            ZMActivity zMActivity = getActivity();
            if (arg == null || zMActivity == null) {
              throwNullPointException("CMD_CONF_ATTENDEE_VIDEO_LAYOUT_MODE_CHANGED");
              return;
            }
            ConfSceneModel confSharedModel =
                (ConfSceneModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), ConfSceneModel.class.getName());
            if (confSharedModel != null) {
              confSharedModel.onAttendeeVideoLayoutChanged();
            }
          }
        });

    // CMD_CONF_ATTENDEE_VIDEO_LAYOUT_FLAG_CHANGED 147
    liveDataList.put(147,
        new Observer<Long>() {
          @Override
          public void onChanged(Long arg) {
            ZMActivity zMActivity = getActivity();
            if (arg == null || zMActivity == null) {
              throwNullPointException("CMD_CONF_ATTENDEE_VIDEO_LAYOUT_FLAG_CHANGED");
              return;
            }
            ConfSceneModel confSharedModel =
                (ConfSceneModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), ConfSceneModel.class.getName());
            if (confSharedModel != null) {
              confSharedModel.onAttendeeVideoLayoutChanged();
            }
          }
        });

    // CMD_VIDEO_AUTOSTART 7
    liveDataList.put(7,
        new Observer<Long>() {
          @Override
          public void onChanged(Long arg) {
            ZMActivity zMActivity = getActivity();
            if (arg == null || zMActivity == null) {
              throwNullPointException("CMD_VIDEO_AUTOSTART");
              return;
            }
            PipVideoViewModel autoStarView =
                (PipVideoViewModel) ConfViewModelProvider.getInstance()
                    .getViewModel(zMActivity, PipViewModel.class.getName());
            if (autoStarView == null) {
              throwNullPointException("CMD_VIDEO_AUTOSTART");
              return;
            }
            autoStarView.onVideoAutoStart(mainHandler);
          }
        });

    // CMD_VIDEO_LEADERSHIPMODE_STATUS_CHANGED 21
    liveDataList.put(21,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean arg) {
            if (arg == null) {
              throwNullPointException("CMD_VIDEO_LEADERSHIPMODE_STATUS_CHANGED");
              return;
            }
            showLeadershipModeTip();
          }
        });

    // CMD_VIDEO_LEADERSHIPMODE_ONOFF 22
    liveDataList.put(22, new Observer<Integer>() {
      @Override
      public void onChanged(Integer state) {
        if (state == null) {
          throwNullPointException("CMD_VIDEO_LEADERSHIPMODE_ONOFF");
          return;
        }
        // The layout is refreshed even when handleLeadershipOnOff returns early, for example
        // during GR or for state 4.
        handleLeadershipOnOff(state);
        refreshVideoLayout();
      }
    });

    // CMD_CONF_SEND_VIDEO_PRIVILEGE_CHANGED 171
    liveDataList.put(171,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean flag) {
            if (flag == null) {
              throwNullPointException("CMD_CONF_SEND_VIDEO_PRIVILEGE_CHANGED");
              return;
            }
            // Both a change in the send privilege and a combined send/receive change resync the
            // local video through syncVideoState.
            syncVideoState();
          }
        });

    // CMD_CONF_RECV_VIDEO_PRIVILEGE_CHANGED 172
    liveDataList.put(172,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean flag) {
            if (flag == null) {
              throwNullPointException("CMD_CONF_RECV_VIDEO_PRIVILEGE_CHANGED");
              return;
            }
            ConfSceneModel confSharedModel =
                (ConfSceneModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), ConfSceneModel.class.getName());
            if (confSharedModel != null) {
              confSharedModel.onRecvVideoPrivilegeChanged();
            }
          }
        });

    // CMD_CONF_SEND_RECV_VIDEO_PRIVILEGE_CHANGED 173
    liveDataList.put(173,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean flag) {
            if (flag == null) {
              throwNullPointException("CMD_CONF_SEND_RECV_VIDEO_PRIVILEGE_CHANGED");
              return;
            }
            // For the combined change, the local send state is synced first and then the scene
            // model is told about the receive privilege.
            syncVideoState();
            ConfSceneModel confSharedModel =
                (ConfSceneModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), ConfSceneModel.class.getName());
            if (confSharedModel != null) {
              confSharedModel.onRecvVideoPrivilegeChanged();
            }
          }
        });

    // CMD_CONF_FOLLOW_HOST_VIDEO_ORDER 149
    liveDataList.put(149,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean flag) {
            if (flag == null) {
              throwNullPointException("CMD_CONF_FOLLOW_HOST_VIDEO_ORDER");
              return;
            }
            // The follow-host-video-order flag's value is not read. Any non-null change triggers a
            // layout refresh.
            refreshVideoLayout();
          }
        });

    // CMD_AUDIO_SHAREING_STATUS_CHANGED 20
    liveDataList.put(20, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean flag) {
        if (flag == null) {
          throwNullPointException("CMD_AUDIO_SHAREING_STATUS_CHANGED");
          return;
        }
        // The Boolean payload is only null-checked. updateAudioSharingTip reads the current state
        // from the share object.
        updateAudioSharingTip();
      }
    });

    // CMD_CONF_VIDEO_FOCUS_MODE_CHANGED 204
    liveDataList.put(204, new Observer<Integer>() {
      @Override
      public void onChanged(Integer status) {
        if (status == null) {
          throwNullPointException("CMD_CONF_VIDEO_FOCUS_MODE_CHANGED");
          return;
        }
        // The integer status is passed on as the conference instance selector and focus-mode tip
        // argument used by updateVideoFocusMode.
        updateVideoFocusMode(status);
      }
    });

    // CMD_CONF_SHARE_FOCUS_MODE_CHANGED 216
    liveDataList.put(216, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean enableShareFocus) {
        if (enableShareFocus == null) {
          throwNullPointException("CMD_CONF_SHARE_FOCUS_MODE_CHANGED");
          return;
        }
        // Share focus mode changes reuse onHostChanged, which refreshes the share model and, for
        // non-host users, shows the PiP hint.
        onHostChanged();
      }
    });

    // CMD_CONF_SHARE_FOCUS_WHITELIST_CHANGED 217
    liveDataList.put(217,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean arg) {
            if (arg == null) {
              throwNullPointException("CMD_CONF_SHARE_FOCUS_WHITELIST_CHANGED");
              return;
            }
            onHostChanged();
          }
        });

    observerBinder.observeConfCmds(zmActivity, zmActivity, liveDataList);
  }

  /**
   * Registration order: base attach, ConfUIMgr listeners, user commands, conference commands, live
   * data, then UI commands. The display listener is not added here. It follows the activity state
   * through the ConfPipHelper callback, so it is active only while the activity is activated.
   */
  @Override
  public void attach(ZMActivity zMActivity) {
    super.attach(zMActivity);

    addUIListeners();

    addHostCmdObservers(zMActivity);

    addAttendeeVideoObservers(zMActivity);

    addLiveDataObservers(zMActivity);

    addUiCmdObservers(zMActivity);

    ConfPipHelper.registerCallback(zMActivity, new ActivityStateCallback() {
      @Override
      public void onDeactivated() {
        detachDisplayListener();
      }

      @Override
      public void onActivated() {
        attachDisplayListener();
      }
    });
  }

  @Override
  protected String getTag() {
    // getTag() is used both as the proxy tag and as the log tag in handleLeadershipOnOff and
    // showVideoMutedByHost.
    return "ZmConfDialogUIProxy";
  }

  /**
   * Refreshes share state when host roles or share focus settings change. The share model is
   * fetched under ConfShareViewModel's class name and cast to PipShareViewModel. The PiP hint is
   * shown only to users who are neither host nor co-host.
   */
  private void onHostChanged() {
    FragmentActivity fragmentActivity = getActivity();
    if (fragmentActivity == null) {
      return;
    }
    PipShareViewModel pipShareViewModel = (PipShareViewModel) ConfViewModelProvider.getInstance()
        .getViewModel(fragmentActivity, ConfShareViewModel.class.getName());
    if (pipShareViewModel != null) {
      pipShareViewModel.onHostChanged();
    }
    if (!MeetingConfigUtil.isHostCoHost()) {
      showPipHintTip(fragmentActivity.getSupportFragmentManager());
    }
  }

  /**
   * state picks the conference instance and is also passed to updateFocusModeTipStatus. In focus
   * mode, a host or co-host gets a TipDialogs message and a status update with two zero values,
   * and anyone else gets showFocusModeTip with reason 1. Outside focus mode, the focus tip is
   * hidden and an accessibility announcement is made.
   */
  private void updateVideoFocusMode(int state) {
    ZMActivity zMActivity = getActivity();
    if (zMActivity == null) {
      return;
    }
    VideoSessionMgr videoSessionMgr = ConfInstManager.getInstance().getConfInst(state).getVideoObj();
    if (videoSessionMgr == null) {
      return;
    }
    if (videoSessionMgr.isInVideoFocusMode()) {
      if (MeetingConfigUtil.isHostCoHost()) {
        TipMessage message = new TipMessage.Builder(
            TipMessageType.TIP_FOCUS_MODE_ENABLED_FOR_HOST_COHOST.name())
            .setMessage(zMActivity.getString(R.string.zm_tip_focus_mode_host_cohost_start_success_271449))
            .build();
        TipDialogs.show(zMActivity.getSupportFragmentManager(), message);
        MeetingConfigUtil.updateFocusModeTipStatus(state, 0L, 0L);
      }
      else {
        showFocusModeTip(zMActivity.getSupportFragmentManager(), 1);
      }
    } else {
      hideFocusModeTip(zMActivity.getSupportFragmentManager());
      showAccessibilityAnnouncement(zMActivity, R.string.zm_acc_focus_mode_stop_271149);
    }
  }

  /**
   * Returns early during GR, for state 4, or when the activity, video session or local user is
   * missing. The local leader gets either the timed leadership-on tip or, when
   * shouldShowLeadershipOnTip rejects the state, a hidden tip plus onLeadershipModeChanged. When
   * someone else leads, or when no leadership mode is active, the same two UI calls run and only
   * the log text differs.
   */
  private void handleLeadershipOnOff(int leaderJoin) {

    if (GRMgr.getInstance().isInGR()) {
      return;
    }

    if (leaderJoin == 4) {
      return;
    }

    ZMActivity zMActivity = getActivity();
    if (zMActivity == null) {
      return;
    }

    VideoSessionMgr mConfVideoCtrl = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
    if (mConfVideoCtrl == null) {
      return;
    }
    CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
    if (myself == null) {
      return;
    }

    if (mConfVideoCtrl.isLeaderofLeadMode(myself.getNodeId())) {
      ZMLog.i(getTag(), "onVideoLeaderShipModeOnOff myself is in spotlight");
      if(MeetingConfigUtil.shouldShowLeadershipOnTip(leaderJoin)) {
        showTipMessageWithTimeout(zMActivity.getSupportFragmentManager(),
            TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_ON.name(), null,
            zMActivity.getString(R.string.zm_msg_unmuted_for_leadership_on_98431), CommonConstants.TIP_TIMEOUT);
      } else {
        hideLeadershipTip(zMActivity.getSupportFragmentManager());
        onLeadershipModeChanged(zMActivity);
      }
    } else if (mConfVideoCtrl.isLeadShipMode()) {
      ZMLog.i(getTag(), "onVideoLeaderShipModeOnOff other is in spotlight");
      showTipMessage(zMActivity.getSupportFragmentManager(),
          TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_ON.name());
      hideLeadershipTip(zMActivity.getSupportFragmentManager());
    } else {
      showTipMessage(zMActivity.getSupportFragmentManager(),
          TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_ON.name());
      hideLeadershipTip(zMActivity.getSupportFragmentManager());
      ZMLog.i(getTag(), "onVideoLeaderShipModeOnOff no one is in spotlight");
    }
  }

  /**
   * Mutes local video through the PiP video model before any text is chosen, so the mute happens
   * even if the tip is never displayed. The default host text is replaced by the co-host text only
   * when the sender, looked up in the conference instance named by the event, is found and is a
   * co-host. An unknown sender keeps the host text. The tip lasts 3000 ms.
   */
  private void showVideoMutedByHost(UserEventInfo userEventInfo) {
    ZMActivity zMActivity = getActivity();
    if (zMActivity == null) {
      throwNullPointException("sinkUserVideoMutedByHost");
      return;
    }
    VideoSessionMgr videoMgr = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
    if (videoMgr == null) {
      ZMLog.e(getTag(), "onUserVideoMutedByHost: get videoMgr failed");
      return;
    }
    PipVideoViewModel talkingVideoViewModel =
        (PipVideoViewModel) ConfViewModelProvider.getInstance()
            .getViewModel(zMActivity, PipViewModel.class.getName());
    if (talkingVideoViewModel == null) {
      throwNullPointException("sinkUserVideoMutedByHost");
      return;
    }
    talkingVideoViewModel.muteVideo(true);

    String tip = zMActivity.getString(R.string.zm_msg_video_muted_by_host);

    CmmUser user =
        ConfInstManager.getInstance().getConfInst(userEventInfo.getConfInstType())
            .getUserById(userEventInfo.getUserId());
    if (user != null && user.isCoHost()) {
      tip = zMActivity.getString(R.string.zm_msg_video_muted_by_cohost);
    }
    showTipMessageWithTimeout(zMActivity.getSupportFragmentManager(),
        TipMessageType.TIP_VIDEO_MUTED_BY_HOST.name(), null, tip, 3000);
  }

  /**
   * Has an empty body in this class. It is protected, so a subclass decides how the PiP hint
   * appears, and onHostChanged calls it for non-host users.
   */
  protected void showPipHintTip(FragmentManager fragmentManager) {

  }

  /**
   * Has an empty body here. updateVideoFocusMode calls it with reason 1 for participants who are
   * not host or co-host.
   */
  protected void showFocusModeTip(FragmentManager fragmentManager, int reason) {

  }

  protected void onLeadershipModeChanged(ZMActivity zMActivity) {

  }

  /**
   * This tip hook and the ones below have empty bodies in this class. The leadership,
   * audio-sharing, focus-mode and muted-by-host paths reach the user only through what a subclass
   * supplies here.
   */
  protected void showTipMessage(FragmentManager fragmentManager, String messageType) {

  }

  protected void showTipMessageWithTimeout(FragmentManager fragmentManager,
      String messageType, String tag, String tip, long timeout) {

  }

  protected void showAccessibilityAnnouncement(ZMActivity zMActivity, int resid) {

  }

  protected void hideFocusModeTip(FragmentManager fragmentManager) {

  }

  protected void hideLeadershipTip(FragmentManager fragmentManager) {

  }

  /**
   * If ConfMgr reports that release is due, display and video resources tied to this activity are
   * cleared and released. The shared ConfUIMgr listeners are removed only when the counterpart
   * activity is not tracked. From the PiP activity that counterpart is the conference activity,
   * otherwise it is the PiP activity. Example: closing PiP while the main conference activity is
   * still tracked leaves the listeners in place for it.
   */
  protected void removeUIListeners() {
    ZMActivity zMActivity = getActivity();
    if (zMActivity == null) {
      throwNullPointException("removeUIListeners");
      return;
    }
    if (ConfMgr.getInstance().shouldRelease()) {
      DisplayMgr.getInstance().clear();
      DisplayMgr.getInstance().release(zMActivity);
      ConfVideoMgr.getInstance().release(zMActivity);
    }
    Activity activity;
    if (zMActivity instanceof ZmConfPipActivity) {
      activity = ZmActivityLifecycleMgr.getInstance().getActivity(ConfPipHelper.getConfActivityClass().getName());
    } else {
      activity = ZmActivityLifecycleMgr.getInstance().getActivity(ZmConfPipActivity.class.getName());
    }
    ZMLog.d(getTag(), "removeUIListeners() called activity 1" + activity);
    if (activity == null) {

      ConfUIMgr.getInstance().removeListeners();
    }
  }
}
