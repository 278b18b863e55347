// Part of the stand-in for ArcGIS Runtime's MapView (com.esri.arcgisruntime.mapping.view): the
// ListenableFuture its async calls return. Done listeners run on the main thread.
package com.esri.arcgisruntime.mapping.view;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class DoneFuture<V> implements ListenableFuture<V> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    private V value;
    private Throwable error;

    void set(V value) {
        complete(value, null);
    }

    void setError(Throwable error) {
        complete(null, error);
    }

    private void complete(V value, Throwable error) {
        List<Runnable> toRun;
        synchronized (this) {
            this.value = value;
            this.error = error;
            done = true;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        for (Runnable listener : toRun) {
            mainHandler.post(listener);
        }
    }

    @Override
    public void addDoneListener(Runnable listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return;
            }
        }
        mainHandler.post(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Never cancels and ignores its argument; ArcGIS Runtime's futures can cancel work still
        // pending.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        if (error != null) {
            throw new ExecutionException(error);
        }
        return value;
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (!done) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new TimeoutException();
            }
            wait(left);
        }
        return get();
    }
}
