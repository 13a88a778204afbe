// Stand-in for the meeting SDK's gallery pager UI contract.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public interface GalleryViewPagerUIContract {
    int getViewMode();

    void observe(Fragment host);

    void reset();

    void setCallback(GalleryViewPagerUICallback callback);
}
