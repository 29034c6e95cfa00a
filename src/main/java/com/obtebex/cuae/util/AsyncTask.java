/*
 * Each task runs once. executeOnExecutor calls onPreExecute on the caller's thread, then wraps
 * doInBackground in a FutureTask. Its done() passes the result, or null after a cancel, to
 * postResult, which picks onCancelled or onPostExecute on the main thread according to the
 * cancelled flag. The executors are static and shared: execute uses one single-thread executor, so
 * tasks started that way queue behind each other.
 */
package com.obtebex.cuae.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small copy of android.os.AsyncTask: onPreExecute runs on the calling thread, doInBackground on
 * an executor, and onPostExecute (or onCancelled after cancel) on the main looper.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public static final String TAG = AsyncTask.class.getSimpleName();

    /**
     * Shared by every thread both executors create, naming them "AsyncTask #1", "AsyncTask #2" and
     * so on.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ThreadFactory THREAD_FACTORY = runnable -> {
        Thread thread = new Thread(runnable, "AsyncTask #" + COUNT.incrementAndGet());
        // Daemon threads do not keep the process alive on their own.
        thread.setDaemon(true);
        return thread;
    };

    /**
     * Runs tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);
    /**
     * Runs tasks one at a time, in order; used by {@link #execute}.
     */
    private static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(THREAD_FACTORY);

    private final AtomicBoolean started = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private FutureTask<Result> future;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    /**
     * Runs the task on the given executor. A task runs once; a second call throws.
     */
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // The atomic swap lets only one caller start the task even if two threads race.
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        onPreExecute();
        future = new FutureTask<Result>(() -> doInBackground(params)) {
            @Override
            protected void done() {
                Result result = null;
                try {
                    // done() runs only after the future has finished, so get() returns at once.
                    result = get();
                } catch (InterruptedException | CancellationException e) {
                    // A cancelled future ends here, so the main-thread step calls
                    // onCancelled(null).
                    cancelled.set(true);
                } catch (ExecutionException e) {
                    // Thrown on the worker thread before postResult, so when doInBackground
                    // throws, neither callback runs.
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                }
                postResult(result);
            }
        };
        executor.execute(future);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Read when the main-thread step runs, so a cancel that lands after doInBackground
        // finished but before that step still gives onCancelled, with the real result.
        cancelled.set(true);
        // Returns false when the task was never started, because future is still null.
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    private void postResult(final Result result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isCancelled()) {
                onCancelled(result);
            } else {
                onPostExecute(result);
            }
        });
    }
}
