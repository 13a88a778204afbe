/*
 * Page count tracking for the gallery with view mode 1. Besides the base user UI event observer,
 * it recomputes the page count on the show/hide-myself UI command and on numeric conference
 * command 5, all through updatePageCount with observers held in the shared store.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashMap;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.UserStatusInfo;

public class GalleryViewPagerUI extends BaseGalleryViewPagerUI {

  public GalleryViewPagerUI() {
    super(1);
  }

  private void observeCommands(@NonNull Fragment host) {
    HashMap<ZmConfUICmdType, Observer> observerHashMap = new HashMap<>();
    observerHashMap.put(ZmConfUICmdType.ACTION_SHOW_HIDE_MYSELF,
        new Observer<Boolean>() {
          @Override
          public void onChanged(@Nullable Boolean change) {
            // The value is unused, so a null change is not checked and still triggers a recount.
            updatePageCount();
          }
        });

    liveDataImpl.addConfUICmdObservers(host.getActivity(),
        ZmUIUtils.getFragmentViewLifecycleOwner(host), observerHashMap);
  }

  private void observeVideoStatus(@NonNull Fragment host) {
    SparseArray<Observer> observerHashMap = new SparseArray<>();
    observerHashMap.put(5,
        new Observer<UserStatusInfo>() {
          @Override
          public void onChanged(@Nullable UserStatusInfo change) {
            // A null value throws NullPointerException here, before any recount.
            if (change == null) {
              throw new NullPointerException("CMD_VIDEO_STATUS");
            }
            updatePageCount();
          }
        });

    liveDataImpl.addConfCmdObservers(host.getActivity(),
        ZmUIUtils.getFragmentViewLifecycleOwner(host), observerHashMap);
  }


  @Override
  public void observe(@NonNull Fragment host) {
    // Base registration runs first; everything lands in the same store, so one reset removes the
    // base and subclass observers together.
    super.observe(host);
    observeVideoStatus(host);
    observeCommands(host);
    observeVideoStatus(host);
  }
}
