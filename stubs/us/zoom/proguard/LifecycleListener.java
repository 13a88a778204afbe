// Stand-in for the meeting SDK's lifecycle listener interface (us.zoom.proguard).
package us.zoom.proguard;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface LifecycleListener {
    void onAny(LifecycleOwner owner, Lifecycle.Event event);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
