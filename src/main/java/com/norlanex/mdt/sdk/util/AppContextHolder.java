/*
 * Shared holder for the application context plus helpers that post to the main thread. The context
 * stays null until set, and callers such as DeviceUtil and CacheFileUtil check for that.
 */
package com.norlanex.mdt.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context set at init (null before) and posts work to the main thread.
 */
public final class AppContextHolder {
    private static volatile Context context;

    private AppContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value;
    }

    public static void runOnUiThread(Runnable task) {
        // A new Handler on the main looper per call. The task always queues, even when the caller
        // is already on the main thread.
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void runOnUiThreadDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * Queues the task on the main thread, to run after the current work.
     */
    public static void execute(Runnable task) {
        runOnUiThread(task);
    }
}
