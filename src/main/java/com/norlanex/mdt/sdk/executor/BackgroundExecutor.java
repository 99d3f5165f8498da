/*
 * Shared thread pool for blocking SDK work. Callers submit Runnables through execute and get no
 * result or future back.
 */
package com.norlanex.mdt.sdk.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's network and disk work off the main thread, on a pool of daemon threads.
 */
public final class BackgroundExecutor {
    /**
     * A cached pool creates threads as needed with no upper limit and reuses idle ones.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "mdt-background");
        // Daemon threads do not keep the process's JVM alive at shutdown.
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
