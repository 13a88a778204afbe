// Stand-in for Play services' Task: a result or a failure that arrives once; listeners run later on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {



    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public static <T> Task<T> forException(Exception exception) {
        Task<T> task = new Task<>();
        task.setException(exception);
        return task;
    }

    public void setResult(T result) {
        finish(result, null);
    }

    public void setException(Exception exception) {
        finish(null, exception);
    }

    private void finish(T result, Exception exception) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            this.result = result;
            this.exception = exception;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable runnable : run) new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Activity-bound listeners are skipped here only once the activity is destroyed, while Play
     * services removes them as soon as the activity stops.
     */
    private Task<T> whenDone(Activity activity, Runnable runnable) {
        Runnable guarded = () -> {
            if (activity == null || !activity.isDestroyed()) runnable.run();
        };
        synchronized (this) {
            if (!complete) {
                waiting.add(guarded);
                return this;
            }
        }
        new Handler(Looper.getMainLooper()).post(guarded);
        return this;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * An unfinished task gives null here, where Play services throws IllegalStateException; a
     * failed one throws a plain RuntimeException wrapping the failure, where Play services throws
     * RuntimeExecutionException.
     */
    public synchronized T getResult() {
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return whenDone(null, () -> listener.onComplete(this));
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return whenDone(activity, () -> listener.onComplete(this));
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return whenDone(activity, () -> {
            if (isSuccessful()) listener.onSuccess(result);
        });
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return whenDone(activity, () -> {
            if (!isSuccessful()) listener.onFailure(exception);
        });
    }

    /** A task that completes as the task the continuation returns, or fails with what it throws. */
    public <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
        return chain(() -> continuation.then(this));
    }

    private interface Step<R> {
        Task<R> next() throws Exception;
    }

    private <R> Task<R> chain(Step<R> step) {
        Task<R> chained = new Task<>();
        whenDone(null, () -> {
            try {
                Task<R> next = step.next();
                next.addOnCompleteListener(done -> {
                    if (done.isSuccessful()) chained.setResult(done.result);
                    else chained.setException(done.exception);
                });
            } catch (Exception e) {
                chained.setException(e);
            }
        });
        return chained;
    }
}
