/*
 * Makes each value set through the inherited setValue reach at most one observeSafely observer,
 * and only once. setValue raises the shared pendingDispatch flag, and the first wrapper to clear
 * it atomically forwards the value, while every other wrapper and any later replay is skipped.
 * hasPendingObservers reports that flag, so setPaused can resend the current value after a
 * lifecycle-aware pause.
 */
package us.zoom.core.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

/**
 * 此类为{@link ZmMutableLiveData}的一个子类。
 * 通过observeSafely注册的观察者只在setValue或者postValue后收到一次消息，再次收到需要重新调用setValue或者postValue。
 * 在LifecycleAware且处于暂停状态时不会收到消息。
 */
public class SingleEventLiveData<T> extends ZmMutableLiveData<T> {

    public SingleEventLiveData() {
        this(false, false);
    }

    public SingleEventLiveData(boolean lifecycleAware, boolean paused) {
        super(lifecycleAware, paused);
    }

    public SingleEventLiveData(T value, boolean lifecycleAware, boolean paused) {
        super(value, lifecycleAware, paused);
    }

    @Override
    public WrappedObserver<T> observeSafely(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        WrappedObserver<T> wrapper = new WrappedObserver<T>(observer) {
            @Override
            public void onChanged(T t) {
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observe onChanged");
                }
                if (lifecycleAware && paused) {
                    return;
                }
                if (pendingDispatch.compareAndSet(true, false)) {
                    try {
                        observer.onChanged(t);
                    } catch (RuntimeException exception) {
                        ZmExceptionDumpUtils.throwRuntimeException(exception);
                    }
                }
            }
        };
        // The raw observer is not put into observers, so only the flag gates delivery; an observer
        // attached after an unconsumed setValue still gets that value once on LiveData's replay.
        super.observe(owner, wrapper);
        return wrapper;
    }

    @Override
    protected boolean hasPendingObservers() {
        return pendingDispatch.get();
    }
}
