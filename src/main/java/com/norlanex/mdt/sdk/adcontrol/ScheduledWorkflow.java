/*
 * Tries a placement's instances one index at a time. startLoad keeps a soft context reference and
 * a Timer for the placement and starts index 0. Each attempt asks its adapter to load on the UI
 * thread and, when a later index exists, schedules it after the config's preload timeout; a failed
 * instance jumps straight to the next index. The first onInstanceLoaded result becomes the
 * placement's loaded instance and cancels the timer, while running past the last index or failing
 * the last instance ends in failLoad, which also cancels it.
 */
package com.norlanex.mdt.sdk.adcontrol;

import android.content.Context;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.mediation.AdAdapter;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.Logger;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ScheduledWorkflow extends BaseWorkflow {
    /**
     * A SoftReference lets the context be collected under memory pressure; loadInstanceAt then
     * fails with 2001.
     */
    private Map<String, SoftReference<Context>> contextRefs = new ConcurrentHashMap<>();
    /**
     * One Timer per placement; cancelTimer removes and cancels it, and onInstanceFailed replaces
     * it before moving on.
     */
    private Map<String, Timer> timers = new ConcurrentHashMap<>();

    /**
     * Stores the context and a new Timer before the first attempt, because tryLoadInstance reads
     * the timer to schedule index 1.
     */
    @Override
    public void startLoad(Context context, String placementId) {
        contextRefs.put(placementId, new SoftReference<>(context));
        Timer timer = new Timer();
        timers.put(placementId, timer);
        tryLoadInstance(context, placementId, 0);
    }

    /**
     * Entry point for timer-driven and failure-driven steps: fails with 2001 when no context was
     * stored for the placement or the stored one has been collected.
     */
    public void loadInstanceAt(String placementId, final int instanceIndex) {
        SoftReference<Context> contextRef = contextRefs.get(placementId);
        if (contextRef == null) {
            failLoad(placementId, 2001);
        } else {
            Context context = contextRef.get();
            if (context == null) {
                failLoad(placementId, 2001);
            } else {
                tryLoadInstance(context, placementId, instanceIndex);
            }
        }
    }

    /**
     * An index past the end fails the placement with 2001, and a missing adapter skips to the next
     * index at once, with no timeout. Example: with 3 instances and no adapter for index 1, index
     * 2 is tried in the same call; if index 2 also lacks one, index 3 is past the end and fails.
     */
    private void tryLoadInstance(final Context context, final String placementId, final int instanceIndex) {
        try {
            AdInstance[] instances = getInstances(placementId);
            if (instances == null) {
                return;
            }
            if (instances.length > instanceIndex) {
                final AdInstance instance = instances[instanceIndex];
                if (instance != null) {
                    final AdAdapter adapter = getAdapters().get(instance.getMediationId());
                    if (adapter == null) {
                        tryLoadInstance(context, placementId, instanceIndex + 1);
                        return;
                    }
                    // An adapter that is not yet initialized is set up with its mediation's entry
                    // from the cached config; without cached config the attempt stops with no
                    // callback and nothing scheduled.
                    if (!adapter.isInitialized()) {
                        Config config = ConfigCache.getConfig();
                        if (config == null) {
                            return;
                        }
                        adapter.init(context, config.getMediation(instance.getMediationId()));
                    }
                    if (instance.isBlocked()) {
                        // A blocked instance counts as failed, which moves on to the next index
                        // and schedules that one's timeout.
                        onInstanceFailed(instance);
                        return;
                    } else {
                        Logger.logDebug("adapter load mid:" + adapter.getMediationId());
                        // The load event is sent before the load, which runs on the UI thread;
                        // exceptions there are only logged, so only the timer task scheduled below
                        // carries the waterfall further.
                        reportLoad(placementId, instance.getInstanceId(), adapter.getMediationId());
                        AppContextHolder.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adapter.loadAd(context, instance);
                                } catch (Exception e) {
                                    Logger.logError("startNextInstance error", e);
                                }
                            }
                        });
                    }
                    // The timeout is in seconds: a preload timeout of 5 schedules the next index
                    // after 5000 ms. If the instance answers first, onLoadSucceeded or
                    // onInstanceFailed cancels this timer.
                    int nextTaskIndex = instanceIndex + 1;
                    if (instances.length > nextTaskIndex) {
                        Config config = ConfigCache.getConfig();
                        if (config == null) {
                            return;
                        }
                        LoadTimerTask task = new LoadTimerTask(nextTaskIndex, placementId, getAdType());
                        // No timer means cancelTimer already ran for the placement, so nothing is
                        // scheduled.
                        Timer timer = timers.get(placementId);
                        if (timer != null) {
                            timer.schedule(task, config.getPreloadTimeout() * 1000L);
                        }
                    }
                }
            } else {
                failLoad(placementId, 2001);
            }
        } catch (Exception e) {
            Logger.logError("startNextInstance error", e);
        }
    }

    /**
     * The placement id comes from the instance's getAppKey. Only the first success counts: on the
     * UI thread, a placement that is already ready ignores later results, and onLoadSucceeded also
     * ignores them once a loaded instance is stored.
     */
    public void onInstanceLoaded(final AdInstance instance) {
        Logger.logInstance(instance);
        final String placementId = instance.getAppKey();
        reportInstanceLoaded(placementId, instance.getInstanceId(), instance.getMediationId());
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isReady(placementId)) {
                    Logger.logDebug("placementId is ready ignore this");
                } else {
                    onLoadSucceeded(placementId, instance);
                }
            }
        });
    }

    /**
     * Uses the failed instance's own getIndex. Example: with 3 instances, a failure at index 1
     * gives 2 < 3 and loads index 2, and a failure at index 2 gives 3 < 3, false, and fails the
     * placement. A placement that has already been cleared has no instances and is ignored.
     */
    public void onInstanceFailed(AdInstance failedInstance) {
        Logger.logDebug("instance :" + failedInstance.getInstanceId() + " failed");
        String placementId = failedInstance.getAppKey();
        AdInstance[] instances = getInstances(placementId);
        if (instances == null) {
            return;
        }
        int instanceCount = instances.length;
        boolean hasNext = failedInstance.getIndex() + 1 < instanceCount;
        if (hasNext) {
            // The pending timeout is cancelled before the next load starts, and that load gets a
            // new timer for its own timeout. failLoad below cancels it on its own.
            cancelTimer(placementId);
            timers.put(placementId, new Timer());
            loadInstanceAt(placementId, failedInstance.getIndex() + 1);
        } else {
            failLoad(placementId, 2001); // all instance failed
        }
    }

    /**
     * A failed load ends the placement's waterfall, so its timer goes with it.
     */
    @Override
    public void failLoad(String placementId, int errorCode) {
        cancelTimer(placementId);
        super.failLoad(placementId, errorCode);
    }

    /**
     * Stores the instance, sends the request event, posts ready and cancels the timer, so no
     * further index is started.
     */
    private void onLoadSucceeded(String placementId, AdInstance instance) {
        AdInstance loadedInstance = getLoadedInstance(placementId);
        if (loadedInstance == null) {
            putLoadedInstance(placementId, instance);
            reportRequest(placementId);
            reportReady(placementId);
            cancelTimer(placementId);
        }
    }

    /**
     * Removing the timer before cancelling it means a later tryLoadInstance finds no timer and
     * schedules nothing; purge drops the cancelled tasks from the timer's queue.
     */
    private void cancelTimer(String placementId) {
        Timer timer = timers.remove(placementId);
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }
}
