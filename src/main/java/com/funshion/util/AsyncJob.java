/*
 * Lightweight task run by any Executor. doInBackground runs on a pool thread and its result is
 * posted to the main looper for onPostExecute. A single cancelled flag is checked before the work
 * starts and again just before delivery. A cancel at any point before delivery therefore
 * suppresses onPostExecute.
 */
package com.funshion.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 后台任务：doInBackground 在线程池中运行，结果交给主线程的 onPostExecute，取消后不再交付。
 */
public abstract class AsyncJob implements Runnable {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;
    private volatile Thread thread;

    public final AsyncJob executeOn(Executor executor) {
        executor.execute(this);
        return this;
    }

    public final void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        // Read once into a local, because the worker may clear the field at any moment.
        final Thread running = thread;
        if (mayInterruptIfRunning && running != null) {
            running.interrupt();
        }
    }

    @Override
    public final void run() {
        thread = Thread.currentThread();
        // A job cancelled before it was picked up skips its work and posts a null result, which
        // the main-thread check then drops.
        final Object result = cancelled ? null : doInBackground();
        // Cleared so that a later cancel(true) does not interrupt the pool thread while it runs
        // some other task.
        thread = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at delivery time, so a cancel issued after the work
                // finished still suppresses the callback.
                if (!cancelled) {
                    onPostExecute(result);
                }
            }
        });
    }

    protected abstract Object doInBackground();

    protected abstract void onPostExecute(Object result);
}
