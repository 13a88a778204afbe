/*
 * Turns conference live data into gallery content updates for one view mode. observe registers
 * four groups of observers in one ConfLiveDataStore: conference live data, UI commands, numeric
 * conference commands and share events, each tied to a lifecycle owner for the host fragment.
 * Handlers call reloadContent or refreshContent on the current GalleryContentUICallback, and user
 * UI events are first mapped by type in onGroupUserEvent. reset drops the callback and the
 * observers, so observe must be called again before updates resume. Subclasses fix the view mode
 * and log tag and can add observers by overriding the protected observe hooks.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;

import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserStatusInfo;
import us.zoom.proguard.GalleryContentUI;
import us.zoom.proguard.GalleryContentUICallback;
import us.zoom.proguard.HostChangeEventInfo;

public abstract class BaseGalleryContentUI implements GalleryContentUI {

  /**
   * One store owns the observers this class and its subclasses register, which lets reset remove
   * them all in one call.
   */
  protected ConfLiveDataStore liveDataImpl = new ConfLiveDataStore();
  /**
   * Read at event time by the handlers, so a callback set after observe still receives events, and
   * a null callback turns the calls into no-ops.
   */
  @Nullable
  protected GalleryContentUICallback callback;

  /**
   * Fixed at construction by the subclass; ImmersiveGalleryContentUI passes 2.
   */
  private final int viewMode;

  protected BaseGalleryContentUI(int viewMode) {
    this.viewMode = viewMode;
  }

  @Override
  public int getViewMode() {
    return viewMode;
  }

  /**
   * Protected so subclasses can add UI command observers; an override should call super to keep
   * the show/hide-myself observer.
   */
  protected void observeCommands(@NonNull Fragment host) {
    HashMap<ZmConfUICmdType, Observer> observerHashMap = new HashMap<>();
    observerHashMap.put(ZmConfUICmdType.ACTION_SHOW_HIDE_MYSELF,
        new Observer<Boolean>() {
          @Override
          public void onChanged(@Nullable Boolean change) {
            // A null value is reported through ZmExceptionDumpUtils and the handler returns before
            // touching the callback; the same pattern repeats in most handlers below.
            if (change == null) {
              ZmExceptionDumpUtils.throwNullPointException("ACTION_SHOW_HIDE_MYSELF");
              return;
            }
            // Copying the field once makes the null check and the call use the same reference even
            // if the field changes in between.
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.reloadContent();
            }
          }
        });
    // The observers follow the lifecycle owner that ZmUIUtils gives for the host fragment, with
    // the host's activity passed alongside.
    liveDataImpl.addConfUICmdObservers(host.getActivity(),
        ZmUIUtils.getFragmentViewLifecycleOwner(host), observerHashMap);
  }

  /**
   * A change in the share source video merge status reloads rather than refreshes the content.
   */
  protected void observeShareEvents(@NonNull Fragment host) {
    HashMap<ZmShareLiveDataType, Observer> changed = new HashMap<>();
    changed.put(ZmShareLiveDataType.SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED,
        new Observer<Boolean>() {
          @Override
          public void onChanged(@Nullable Boolean newVal) {
            if (newVal == null) {
              ZmExceptionDumpUtils.throwNullPointException(
                  "SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED");
              return;
            }
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.reloadContent();
            }
          }
        });
    liveDataImpl.addShareLiveDataObservers(host.getActivity(),
        ZmUIUtils.getFragmentViewLifecycleOwner(host), changed);
  }


  /**
   * Numeric conference commands are keyed in a SparseArray: commands 18 and 92 call
   * refreshContent, command 5 calls reloadContent.
   */
  protected void observeVideoCommands(@NonNull Fragment host) {
    SparseArray<Observer> observerHashMap = new SparseArray<>();
    observerHashMap.put(18,
        new Observer<UserStatusInfo>() {
          @Override
          public void onChanged(@Nullable UserStatusInfo change) {
            if (change == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_DATASIZECHANGED");
              return;
            }
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.refreshContent();
            }
          }
        });
    observerHashMap.put(92,
        new Observer<Long>() {
          @Override
          public void onChanged(@Nullable Long change) {
            // Here a null value throws NullPointerException directly instead of going through
            // ZmExceptionDumpUtils.
            if (change == null) {
              throw new NullPointerException("CMD_USER_MULTI_STREAM_VIDEO_POSITION_CHANGED");
            }
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.refreshContent();
            }
          }
        });
    observerHashMap.put(5,
        new Observer<UserStatusInfo>() {
          @Override
          public void onChanged(@Nullable UserStatusInfo change) {
            if (change == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
              return;
            }
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.reloadContent();
            }
          }
        });
    liveDataImpl.addConfCmdObservers(host.getActivity(),
        ZmUIUtils.getFragmentViewLifecycleOwner(host), observerHashMap);
  }

  /**
   * Registers the four observer groups in this order; subclass overrides of these hooks, such as
   * the extra immersive commands, take effect at this point.
   */
  @Override
  public void observe(@NonNull Fragment host) {
    observeConfLiveData(host);
    observeCommands(host);
    observeVideoCommands(host);
    observeShareEvents(host);
  }

  /**
   * Clears the callback before removing observers, so an event delivered in between reaches no
   * callback; observe must run again to resume updates.
   */
  @Override
  public void reset() {
    callback = null;
    liveDataImpl.removeObservers();
  }

  /**
   * User UI events go through onGroupUserEvent, while deck active video, active video, host and
   * video order changes all call refreshContent.
   */
  protected void observeConfLiveData(@NonNull Fragment host) {
    HashMap<ZmConfLiveDataType, Observer> observerHashMap = new HashMap<>();
    observerHashMap.put(ZmConfLiveDataType.ON_USER_UI_EVENTS,
        new Observer<UserUiEvent>() {
          @Override
          public void onChanged(@Nullable UserUiEvent onUserUIEvent) {
            if (onUserUIEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
              return;
            }
            // Only the event type is used; the rest of the UserUiEvent is ignored here.
            onGroupUserEvent(onUserUIEvent.getEventType());
          }
        });
    observerHashMap.put(ZmConfLiveDataType.USER_ACTIVE_VIDEO_FOR_DECK,
        new Observer<UserEventInfo>() {
          @Override
          public void onChanged(@Nullable UserEventInfo change) {
            if (change == null) {
              ZmExceptionDumpUtils.throwNullPointException("USER_ACTIVE_VIDEO_FOR_DECK");
              return;
            }
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.refreshContent();
            }
          }
        }
    );
    observerHashMap.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED,
        new Observer<UserEventInfo>() {
          @Override
          public void onChanged(@Nullable UserEventInfo change) {
            if (change == null) {
              ZmExceptionDumpUtils.throwNullPointException("ACTIVE_VIDEO_CHANGED");
              return;
            }
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.refreshContent();
            }
          }
        }
    );
    observerHashMap.put(ZmConfLiveDataType.HOST_CHANGE,
        new Observer<HostChangeEventInfo>() {
          @Override
          public void onChanged(@Nullable HostChangeEventInfo change) {
            if (change == null) {
              ZmExceptionDumpUtils.throwNullPointException("HOST_CHANGE");
              return;
            }
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.refreshContent();
            }
          }
        }
    );
    observerHashMap.put(ZmConfLiveDataType.USER_VIDEO_ORDER_CHANGED,
        new Observer<Boolean>() {
          @Override
          public void onChanged(@Nullable Boolean change) {
            if (change == null) {
              ZmExceptionDumpUtils.throwNullPointException("USER_VIDEO_ORDER_CHANGED");
              return;
            }
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.refreshContent();
            }
          }
        }
    );

    liveDataImpl.addConfLiveDataObservers(host.getActivity(),
        ZmUIUtils.getFragmentViewLifecycleOwner(host), observerHashMap);
  }


  /**
   * May be set before or after observe, and null is allowed.
   */
  @Override
  public void setCallback(@Nullable GalleryContentUICallback callback) {
    this.callback = callback;
  }

  /**
   * Forwards a user UI event type to the gallery content callback.
   */
  private void onGroupUserEvent(int event) {
    // The event type fills %d and the callback is concatenated into the message, so the log shows
    // whether a callback was set.
    ZMLog.i(getLogTag(),
        "onGroupUserEvent eventType=%d mGalleryContentUICallback=" + callback, event);

    // Types 0 and 1 reload, type 2 refreshes and other values are only logged; for example event 1
    // with a callback set leads to reloadContent.
    switch (event) {
      case 0:
      case 1:
        if (callback != null) {
          callback.reloadContent();
        }
        break;
      case 2:
        if (callback != null) {
          callback.refreshContent();
        }
        break;
    }
  }

  /**
   * Used as the log tag in onGroupUserEvent; each subclass supplies its own.
   */
  protected abstract String getLogTag();

}
