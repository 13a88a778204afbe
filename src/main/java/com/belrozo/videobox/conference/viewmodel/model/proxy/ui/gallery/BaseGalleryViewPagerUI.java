/*
 * Keeps a GalleryViewPagerUICallback informed of the page count for one view mode. Observers call
 * updatePageCount, which asks BacksplashUtil for the count and reports it only when it differs
 * from the last reported value. The base observes user UI events; subclasses add their own
 * observers to the same store so reset removes them together.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.utils.meeting.BacksplashUtil;

import java.util.HashMap;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.GalleryViewPagerUIContract;
import us.zoom.proguard.GalleryViewPagerUICallback;

abstract class BaseGalleryViewPagerUI implements GalleryViewPagerUIContract {

  protected ConfLiveDataStore liveDataImpl = new ConfLiveDataStore();

  @Nullable
  protected GalleryViewPagerUICallback callback;

  /**
   * -1 means nothing reported yet; construction and reset both start from it.
   */
  protected int currentPageCount = -1;

  private final int viewMode;

  protected BaseGalleryViewPagerUI(int viewMode) {
    this.viewMode = viewMode;
  }

  @Override
  public void observe(@NonNull Fragment host) {
    observeConfLiveData(host);
  }


  @Override
  public int getViewMode() {
    return viewMode;
  }

  /**
   * The count is recorded only when a callback receives it: a count of 3 seen with no callback
   * leaves -1, so the next event after setCallback still reports 3.
   */
  protected void updatePageCount() {
    int pageCount = BacksplashUtil.getPageCount(getViewMode());
    if (pageCount != currentPageCount) {
      if (callback != null) {
        callback.onPageCountChanged(pageCount);
        currentPageCount = pageCount;
      }
    }
  }

  @Override
  public String toString() {
    return "ZmBaseGalleryViewPagerUI{" +
        "mConfLiveDataImpl=" + liveDataImpl +
        ", mGalleryViewPagerUICallback=" + callback +
        ", mCurrentPageCount=" + currentPageCount +
        ", mGalleryViewMode=" + viewMode +
        '}';
  }

  @Override
  public void reset() {
    // Unlike the content UI, the callback is kept; only the observers and the last reported count
    // are cleared.
    liveDataImpl.removeObservers();
    currentPageCount = -1;
  }

  protected void observeConfLiveData(@NonNull Fragment host) {
    HashMap<ZmConfLiveDataType, Observer> observerHashMap = new HashMap<>();
    observerHashMap.put(ZmConfLiveDataType.ON_USER_UI_EVENTS,
        new Observer<UserUiEvent>() {
          @Override
          public void onChanged(@Nullable UserUiEvent change) {
            if (change == null) {
              throw new NullPointerException("ON_USER_UI_EVENTS");
            }
            // Only events without a payload trigger a recount.
            if (change.getPayload() == null) {
              updatePageCount();
            }
          }
        });

    liveDataImpl.addConfLiveDataObservers(host.getActivity(),
        ZmUIUtils.getFragmentViewLifecycleOwner(host), observerHashMap);
  }


  @Override
  public void setCallback(@Nullable GalleryViewPagerUICallback callback) {
    this.callback = callback;
  }

}
