/*
 * Page count tracking for view mode 2: on top of the base user UI event observer, both immersive
 * mode update commands trigger updatePageCount. Unlike GalleryViewPagerUI, it does not observe
 * numeric command 5 or the show/hide-myself command.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashMap;

import us.zoom.androidlib.utils.ZmUIUtils;

public class ImmersiveGalleryViewPagerUI extends BaseGalleryViewPagerUI {


  public ImmersiveGalleryViewPagerUI() {
    super(2);
  }

  private void observeCommands(@NonNull Fragment host) {
    HashMap<ZmConfUICmdType, Observer> observerHashMap = new HashMap<>();
    observerHashMap.put(ZmConfUICmdType.IMMERSE_MODE_UPDATE,
        new Observer<Boolean>() {
          @Override
          public void onChanged(@Nullable Boolean change) {
            // The value is ignored, so null and false also lead to a recount.
            updatePageCount();
          }
        });
    observerHashMap.put(ZmConfUICmdType.IMMERSE_MODE_UPDATE_RELOAD,
        new Observer<Boolean>() {
          @Override
          public void onChanged(@Nullable Boolean change) {
            updatePageCount();
          }
        });

    liveDataImpl.addConfUICmdObservers(host.getActivity(),
        ZmUIUtils.getFragmentViewLifecycleOwner(host), observerHashMap);
  }


  @Override
  public void observe(@NonNull Fragment host) {
    // Base observers go first; the immersive ones join the same store and are removed with them on
    // reset.
    super.observe(host);
    observeCommands(host);
  }
}
