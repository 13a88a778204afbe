/*
 * Extends MutableLiveData so that observers added through observeSafely or observeForeverSafely
 * are not handed a value set before they registered, unless that value is still pending.
 * Registration puts the raw observer in observers. setValue clears that set and raises
 * pendingDispatch when anyone observes or forceUpdate is on. A wrapper forwards a value when its
 * observer is out of the set or when it claims the flag. Lifecycle-aware instances also hold back
 * observeSafely delivery while paused, and setPaused resends the current value on resume.
 */
package us.zoom.core.lifecycle;

import android.os.SystemClock;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

/**
 * Zoom框架中扩展的LiveData。
 * 通过observeSafely或者observeForeverSafely注册的观察者会被记录在observers中，setValue时会清空该集合。
 * 只有在存在观察者或者强制更新时，setValue才会标记待分发；包装后的观察者仅在存在该标记或者已不在集合中时才会收到回调。
 * 必须在构造函数中决定是否具有LifecycleAware特性：暂停期间的数据不会分发，对应的观察者会被暂存，恢复时重新分发当前值。
 */
public class ZmMutableLiveData<T> extends MutableLiveData<T> {
    private final static String TAG = "ZmMutableLiveData";

    /**
     * Raw observers that have registered but have not yet seen a setValue; membership marks a
     * wrapper whose next callback may be LiveData's replay of an older value.
     */
    protected HashSet<Observer<? super T>> observers = new HashSet<>();

    /**
     * 暂停期间未能分发消息的观察者
     */
    private HashSet<Observer<? super T>> pendingObservers = new HashSet<>();

    /**
     * 是否有待分发的数据
     */
    protected final AtomicBoolean pendingDispatch = new AtomicBoolean(false);

    protected boolean paused = false;

    protected boolean forceUpdate = false;

    protected final boolean lifecycleAware;

    /**
     * Stays -1 until the first setValue; a value given to the constructor leaves it unchanged
     * because LiveData stores that value without calling setValue.
     */
    private long lastSetTime = -1;

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public ZmMutableLiveData() {
        this(false, false);
    }

    /**
     * 可以在构造函数时就设定，是否是LifecycleAware的。
     */
    public ZmMutableLiveData(T value, boolean lifecycleAware, boolean paused) {
        super(value);
        this.lifecycleAware = lifecycleAware;
        this.paused = paused;
    }

    /**
     * 可以在构造函数时就设定，是否是LifecycleAware的。
     */
    public ZmMutableLiveData(boolean lifecycleAware, boolean paused) {
        this.lifecycleAware = lifecycleAware;
        this.paused = paused;
    }

    public boolean getLifecycleAware() {
        return lifecycleAware;
    }

    @Override
    public boolean hasActiveObservers() {
        if (lifecycleAware) {
            return !paused && super.hasActiveObservers();
        }
        return super.hasActiveObservers();
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Each new registration turns forceUpdate off, so a forced update only covers setValue
        // calls made before the next observer registers.
        forceUpdate = false;
        super.observe(owner, observer);
    }


    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        forceUpdate = false;
        super.observeForever(observer);
    }

    @Override
    public void postValue(T value) {
        // Only the calling thread is checked here; LiveData later applies the value through the
        // overridden setValue on the main thread.
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwRuntimeException(new IllegalThreadStateException("value=" + value));
        }
        ZMLog.d(TAG, "postValue mUnActivateObservers size=%d hasActiveObservers=%b", observers.size(), hasActiveObservers());
        super.postValue(value);
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        ZmExceptionDumpUtils.throwRuntimeException(new RuntimeException("can not call removeObservers"));
        super.removeObservers(owner);
    }

    @MainThread
    @Override
    public void setValue(T value) {
        ZMLog.d(TAG, "setValue mUnActivateObservers size=%d hasActiveObservers=%b", observers.size(), hasActiveObservers());
        // With no observer and no forceUpdate the flag stays down, so an observer registered later
        // is not given this value when LiveData replays it.
        if (hasObservers() || forceUpdate) {
            pendingDispatch.set(true);
        }
        // Clearing the set lets every existing wrapper deliver this value through the not-in-set
        // branch, not just the one that claims the flag.
        observers.clear();
        lastSetTime = SystemClock.elapsedRealtime();
        super.setValue(value);
    }

    public long getLastSetTime() {
        return lastSetTime;
    }

    protected boolean hasPendingObservers() {
        return !pendingObservers.isEmpty();
    }

    /**
     * 设置暂停状态。恢复时如果有被暂存的观察者，则重新分发当前值。
     */
    public void setPaused(boolean paused) {
        // For an instance that is not lifecycle-aware, paused is only rewritten with the value it
        // already has, so its state never changes here.
        if (lifecycleAware || this.paused == paused) {
            this.paused = paused;
            if (!paused && hasObservers() && hasPendingObservers()) {
                // Setting the same value again raises pendingDispatch and clears observers, so the
                // held-back observers and any other active ones receive it.
                setValue(getValue());
            }
        }
    }

    public WrappedObserver<T> observeSafely(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        observers.add(observer);
        WrappedObserver<T> wrapper = new WrappedObserver<T>(observer) {
            @Override
            public void onChanged(T t) {
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observe onChanged");
                }
                // Example: a value is set while nothing observes, then observeSafely is called;
                // the observer is in the set and the flag is false, so LiveData's replay of that
                // value is dropped.
                if (!observers.contains(observer) || pendingDispatch.compareAndSet(true, false)) {
                    if (lifecycleAware) {
                        if (paused) {
                            // Recording the observer is what makes setPaused(false) resend the
                            // value; returning before the reset leaves pendingDispatch raised.
                            pendingObservers.add(observer);
                            return;
                        }
                        pendingObservers.remove(observer);
                    }
                    try {
                        // Resetting even when entry came through the not-in-set branch means an
                        // observer registered afterwards is not handed this value again.
                        pendingDispatch.set(false); //先重置pending状态
                        observer.onChanged(t);
                    } catch (RuntimeException exception) {
                        ZmExceptionDumpUtils.throwRuntimeException(exception);
                    }
                }
            }
        };
        observe(owner, wrapper);
        return wrapper;
    }

    public WrappedObserver<T> observeForeverSafely(@NonNull Observer<? super T> observer) {
        observers.add(observer);
        WrappedObserver<T> wrapper = new WrappedObserver<T>(observer) {
            @Override
            public void onChanged(T t) {
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observeForever onChanged");
                }
                // Same gate as observeSafely but with no pause handling, so these observers
                // receive values even while paused.
                if (!observers.contains(observer) || pendingDispatch.compareAndSet(true, false)) {
                    try {
                        pendingDispatch.set(false); //先重置pending状态
                        observer.onChanged(t);
                    } catch (RuntimeException exception) {
                        ZmExceptionDumpUtils.throwRuntimeException(exception);
                    }
                }
            }
        };
        observeForever(wrapper);
        return wrapper;
    }

    /**
     * 移除通过observeSafely或者observeForeverSafely注册的观察者
     */
    public void removeSafely(final WrappedObserver<? super T> observer) {
        // Expects the wrapper returned at registration, since LiveData holds the wrapper while the
        // sets hold the raw observer.
        observers.remove(observer.observer);
        if (lifecycleAware) {
            pendingObservers.remove(observer.observer);
        }
        super.removeObserver(observer);
    }
}
