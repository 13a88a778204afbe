/*
 * Base for the wrappers the live-data classes register; it keeps the caller's observer so
 * removeSafely can unregister it.
 */
package us.zoom.core.lifecycle;

import androidx.lifecycle.Observer;

public abstract class WrappedObserver<T> implements Observer<T> {
    protected final Observer<? super T> observer;
    protected WrappedObserver(Observer<? super T> observer) {
        this.observer = observer;
    }

    @Override
    public abstract void onChanged(T t);
}
