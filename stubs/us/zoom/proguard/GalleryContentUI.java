// Stand-in for the meeting SDK's gallery content UI contract.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public interface GalleryContentUI {
    int getViewMode();

    void observe(Fragment host);

    void reset();

    void setCallback(GalleryContentUICallback callback);
}
