/*
 * Gallery content UI for view mode 2 that, on top of the base observers, refreshes the content
 * when either immersive mode update command arrives. Its log tag marks onGroupUserEvent messages
 * from this view.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashMap;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.GalleryContentUICallback;

public class ImmersiveGalleryContentUI extends BaseGalleryContentUI {


  public ImmersiveGalleryContentUI() {
    super(2);
  }

  @Override
  protected void observeCommands(@NonNull Fragment host) {
    // Calling super first keeps the base show/hide-myself observer; the immersive observers are
    // then added to the same store in a separate map.
    super.observeCommands(host);
    HashMap<ZmConfUICmdType, Observer> observerHashMap = new HashMap<>();
    observerHashMap.put(ZmConfUICmdType.IMMERSE_MODE_UPDATE,
        new Observer<Boolean>() {
          // Both immersive commands call refreshContent, not reloadContent, and ignore the value,
          // so null is not checked.
          @Override
          public void onChanged(@Nullable Boolean change) {
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.refreshContent();
            }
          }
        });
    observerHashMap.put(ZmConfUICmdType.IMMERSE_MODE_UPDATE_RELOAD,
        new Observer<Boolean>() {
          @Override
          public void onChanged(@Nullable Boolean change) {
            GalleryContentUICallback localCallback = callback;
            if (localCallback != null) {
              localCallback.refreshContent();
            }
          }
        });

    liveDataImpl.addConfUICmdObservers(host.getActivity(),
        ZmUIUtils.getFragmentViewLifecycleOwner(host), observerHashMap);
  }

  @Override
  protected String getLogTag() {
    return "ZmImmersiveGalleryContentUI";
  }
}
