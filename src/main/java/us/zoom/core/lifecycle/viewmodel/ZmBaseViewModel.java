/*
 * Base ViewModel that logs each lifecycle callback it receives, and its own clearing, under a tag
 * that each subclass supplies through getTag. The callbacks only log, so subclasses override them
 * for real work.
 */
package us.zoom.core.lifecycle.viewmodel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.LifecycleListener;

public abstract class ZmBaseViewModel extends ViewModel implements LifecycleListener {

    protected abstract String getTag();

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        // Logs the owner's class name and the event name, not the owner itself.
        ZMLog.d(getTag(), "onAny owner=%s event=%s", owner.getClass().getName(), event.name());
    }

    @Override
    public void onCreate() {
        ZMLog.d(getTag(), "onCreate");
    }

    @Override
    public void onStart() {
        ZMLog.d(getTag(), "onStart");
    }

    @Override
    public void onResume() {
        ZMLog.d(getTag(), "onResume");
    }

    @Override
    public void onPause() {
        ZMLog.d(getTag(), "onPause");
    }

    @Override
    public void onStop() {
        ZMLog.d(getTag(), "onStop");
    }

    @Override
    public void onDestroy() {
        ZMLog.d(getTag(), "onDestroy");
    }

    @Override
    protected void onCleared() {
        // The parent's cleanup runs before the log line.
        super.onCleared();
        ZMLog.d(getTag(), "onCleared");
    }
}
