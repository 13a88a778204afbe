// Stand-in for the meeting SDK's scrollable gallery proxy contract.
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public interface IGalleryViewProxy {
    void startListener(FragmentActivity activity, LifecycleOwner owner);

    void updateSubscription();
}
