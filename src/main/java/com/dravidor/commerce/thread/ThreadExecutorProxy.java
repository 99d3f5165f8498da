/*
 * Process-wide singleton holding one Handler on the main looper; any thread can use it to post
 * work to the UI thread.
 */
package com.dravidor.commerce.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class ThreadExecutorProxy {
    private static final ThreadExecutorProxy INSTANCE = new ThreadExecutorProxy();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadExecutorProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Always posted, also from the main thread, so it runs after the caller returns.
     */
    public void runOnMainThread(Runnable runnable) {
        // The Runnable runs later on the main thread, and nothing is returned to the caller.
        mainHandler.post(runnable);
    }
}
