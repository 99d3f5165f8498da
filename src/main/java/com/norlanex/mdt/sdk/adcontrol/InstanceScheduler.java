/*
 * An abstract waterfall base that starts a placement's instances batch by batch and keeps the best
 * ready one. startLoad saves a soft reference to the context and begins at index 0. loadInstances
 * launches each instance on the UI thread and arms a timer whose LoadTimerTask carries the next
 * start index. Adapter results arrive through onInstanceReady and onInstanceFailed. A success
 * passes through checkInstance to cacheInstance, which keeps the lowest index and stops the timer
 * on the first ready. A group whose members have all failed moves on through scheduleGroup after
 * 100 ms. The levels map is shared by all of these paths and caps which indices may be accepted.
 */
package com.norlanex.mdt.sdk.adcontrol;

import android.content.Context;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdAdapter;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdAdapter;
import com.norlanex.mdt.sdk.mediation.AdAdapter;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.Logger;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Waterfall loader. Instances are started in batches of getBatchSize(placementId). A timer per
 * placement starts the next batch after getPeriod seconds. levels limits which indices may win.
 */
public abstract class InstanceScheduler extends BaseWorkflow {

    /**
     * With a SoftReference the scheduler does not by itself keep the Context alive. If the
     * reference is cleared, scheduleGroup fails the load with 2001.
     */
    private Map<String, SoftReference<Context>> softContexts = new ConcurrentHashMap<>();

    /**
     * Each batch creates a new Timer, and that Timer runs its own background thread.
     */
    private Map<String, Timer> timers = new ConcurrentHashMap<>();
    /**
     * Keyed by the instances' app key. The value is the highest index that may be cached directly.
     */
    private Map<String, Integer> levels = new ConcurrentHashMap<>();

    @Override
    public final void startLoad(Context context, String placementId) {
        softContexts.put(placementId, new SoftReference<>(context));
        // A fresh load resets the level to 0, so only index 0 can win straight away unless the
        // fallback order is 1.
        setLevel(0, placementId);
        loadInstances(context, placementId, 0, getBatchSize(placementId));
    }

    /**
     * The group value serves both as the new level and as the start index of the next batch. On
     * the UI thread, an instance within that level that already holds an ad stops the next batch
     * from loading.
     */
    public final void scheduleGroup(final String placementId, final int group) {
        setLevel(group, placementId);
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean has = checkReadyInstances(placementId);
                if (!has) {

                    SoftReference<Context> contextRef = softContexts.get(placementId);
                    // A missing reference means startLoad never ran for this placement.
                    if (contextRef == null) {
                        failLoad(placementId, 2001);
                        return;
                    }

                    Context context = contextRef.get();
                    if (context == null) {
                        failLoad(placementId, 2001);
                        return;
                    }
                    loadInstances(context, placementId, group, getBatchSize(placementId));

                } else {
                    Logger.debug("has ready instance ignore next group");
                }
            }
        });
    }

    private void setLevel(int group, String placementId) {
        AdInstance[] instances = getInstances(placementId);
        if (instances == null || instances.length <= 0) {
            return;
        }

        // The method returns after the first non-null instance, so the level is written once,
        // under that instance's app key. A null or empty array leaves levels untouched.
        for (AdInstance instance : instances) {
            if (instance != null) {
                levels.put(instance.getAppKey(), group);
                return;
            }
        }
    }

    private void loadInstances(Context context, String placementId, int start, int chain) {
        try {
            AdInstance[] instances = getInstances(placementId);
            if (instances == null) {
                failLoad(placementId, 2001);
                return;
            }
            // Running past the end fails the load. Example: 4 instances with start 4 gives 2001.
            if (chain <= 0 || instances.length <= start) {
                failLoad(placementId, 2001);
                return;
            }

            // Every slot uses up one unit of chain, even null, adapterless or unavailable ones.
            // Example: 5 instances, batch size 2, start 0 tries indices 0 and 1 and leaves start at
            // 2 for the timer task.
            while (instances.length > start && chain > 0) {

                AdInstance adInstance = instances[start++];
                --chain;
                if (adInstance == null) {
                    continue;
                }
                AdAdapter adapter = getAdapters().get(adInstance.getMediationId());
                if (adapter == null) {
                    onInstanceFailed(adInstance);
                    continue;
                }

                if (adInstance.isBlocked()) {
                    onInstanceFailed(adInstance);
                    continue;
                }

                if (!adapter.isInitialized()) {
                    Config config = ConfigCache.getConfig();
                    if (config == null) {
                        // A missing Config here ends the batch early, with no timer armed and no
                        // failure reported.
                        return;
                    }
                    adapter.init(context, config.getMediation(adInstance.getMediationId()));
                }

                loadInstance(context, adapter, adInstance);

            }

            Config config = ConfigCache.getConfig();
            if (config == null) {
                return;
            }

            // getPeriod is in seconds. Example: 5 becomes 5000 ms.
            long period = getPeriod(placementId) * 1000L;
            LoadTimerTask task = new LoadTimerTask(start, placementId, getAdType());
            Timer timer = new Timer();
            // Replaces any earlier timer in the map. cancelTimer only cancels the one stored
            // last.
            timers.put(placementId, timer);
            timer.schedule(task, period);
        } catch (Exception e) {
            Logger.error("startNextInstance error", e);
            failLoad(placementId, 2001);
        }

    }

    /**
     * Runs on the UI thread. For types 2 and 4, an adapter that already holds an ad skips the
     * network load and goes to checkInstance without a loaded report.
     */
    private void loadInstance(final Context context, final AdAdapter adapter, final AdInstance instance) {

        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast assumes the adapter type matches the priority. A ClassCastException
                    // would be caught and logged below.
                    if (instance.getPriority() == 2) {
                        VideoAdAdapter videoAdAdapter = (VideoAdAdapter) adapter;
                        if (videoAdAdapter.hasAd(instance)) {
                            reportDownload(instance.getAppKey(), instance.getInstanceId(), adapter.getMediationId());
                            checkInstance(instance, false);
                            return;
                        }
                    } else if (instance.getPriority() == 4) {
                        InterstitialAdAdapter interstitialAdAdapter = (InterstitialAdAdapter) adapter;
                        if (interstitialAdAdapter.hasAd(instance)) {
                            reportDownload(instance.getAppKey(), instance.getInstanceId(), adapter.getMediationId());
                            checkInstance(instance, false);
                            return;
                        }
                    }
                    Logger.debug("adapter " + adapter.getMediationId() + " start to load:" + instance.getAppKey());
                    reportLoad(instance.getAppKey(), instance.getInstanceId(), adapter.getMediationId());
                    adapter.loadAd(context, instance);
                } catch (Exception e) {
                    Logger.error("hybird load error", e);
                }
            }
        });
    }

    /**
     * freshLoad is true only for a fresh load callback, which is what triggers the loaded report.
     */
    private void checkInstance(AdInstance instance, boolean freshLoad) {
        Logger.logLoaded(instance);
        String placementId = instance.getAppKey();
        AdInstance[] instances = getInstances(placementId);
        // A null array returns here only for mediation id 3. Other null cases reach findInstance,
        // which returns null, and the method logs "error instance".
        if (instances == null && instance.getMediationId() == 3) {
            return;
        }

        // When the stored instance has mediation id 3 and the same ad unit id, processing stops
        // with no report and no caching.
        AdInstance loadedInstance = getLoadedInstance(placementId);
        if (loadedInstance != null
                && loadedInstance.getMediationId() == 3
                && loadedInstance.getAdUnitId().equals(instance.getAdUnitId())) {
            return;
        }

        AdInstance successInstance = findInstance(instance.getInstanceId(), instances);
        if (successInstance == null) {
            Logger.warn("error instance");
            return;
        }

        if (freshLoad) {
            reportInstanceLoaded(placementId, successInstance.getInstanceId(), successInstance.getMediationId());
        }

        // Fallback order 1 accepts any ready index. Every other value enforces the level.
        int strategy = getFallbackOrder(placementId) == 1 ? 1 : 0;
        Integer level = levels.get(successInstance.getAppKey());
        if (level == null) {
            level = 0;
        }

        // Example: level 0, index 2 ready, strategy 0. The instance is not cached, and the
        // readiness scan that follows stops at the first index above 0. With strategy 1, it is
        // cached directly.
        if (successInstance.getIndex() > level && strategy == 0) {
            checkReadyInstancesOnUiThread(placementId);
        } else {
            cacheInstance(successInstance);
        }
    }

    public final void onInstanceReady(AdInstance instance) {
        checkInstance(instance, true);
    }


    /**
     * Each failure removes the instance from the array getInstances returned, then decides among
     * ending, moving to the next group, or raising the level.
     */
    public final void onInstanceFailed(AdInstance instance) {
        Logger.debug("instance :" + instance.getInstanceId() + " failed");
        final String placementId = instance.getAppKey();

        AdInstance[] instances = getInstances(placementId);
        if (instances == null) {
            return;
        }

        AdInstance failInstance = findInstance(instance.getInstanceId(), instances);
        if (failInstance == null) {
            Logger.warn("error instance");
            return;
        }

        // isEnd: no instance left at all; isNext: none left in the failed instance's group
        boolean isEnd = true;
        boolean isNext = true;
        int length = instances.length;
        final int group = failInstance.getGroup();
        // Example: groups [0,0,1], and index 0 fails while index 1 is already null. Only group 1
        // remains, so isEnd is false and isNext is true.
        for (int i = 0; i < length; ++i) {

            AdInstance current = instances[i];

            // This is a reference comparison. It matches because failInstance was taken from this
            // same array.
            if (current == failInstance) {
                instances[i] = null;
            }

            if (instances[i] == null) {
                continue;
            }

            if (current.getGroup() != group) {
                isEnd = false;
            } else {
                isEnd = false;
                isNext = false;
            }
        }
        if (isEnd) {
            // With nothing left, the load fails with 2001 and the pending batch timer is stopped.
            failLoad(placementId, 2001);
            cancelTimer(placementId);
            return;
        }

        if (isNext) {
            AppContextHolder.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // The running timer is cancelled first, so that only the new group's batch
                    // goes on.
                    cancelTimer(placementId);
                    // The group number doubles as level and start index. Example: group 0 with
                    // batch size 3 starts at index 3.
                    scheduleGroup(placementId, (group + 1) * getBatchSize(placementId));
                }
            }, 100L);

        } else if (failInstance.isFirstInGroup()) {
            // When the group's first instance fails while others are pending, the level rises to
            // the last index of its batch. Example: index 3, batch size 3 gives 5. Then readiness is
            // re-checked.
            levels.put(failInstance.getAppKey(), failInstance.getIndex() + getBatchSize(placementId) - 1);
            checkReadyInstancesOnUiThread(placementId);
        }
    }

    /**
     * The first non-null entry whose id equals instanceId wins. Null entries are skipped.
     */
    private AdInstance findInstance(String instanceId, AdInstance[] instances) {
        if (instances == null) {
            return null;
        }

        for (AdInstance instance : instances) {
            if (instance != null && instance.getInstanceId().equals(instanceId)) {
                return instance;
            }
        }
        return null;
    }

    private void checkReadyInstancesOnUiThread(final String placementId) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.debug("checkReadyInstancesOnUiThread result:" + checkReadyInstances(placementId));
            }
        });
    }

    /**
     * The scan runs in array order and returns false at the first index above the level. Only
     * priorities 2 and 4 are checked for a held ad, and the first such instance is cached. Any
     * exception also gives false.
     */
    private boolean checkReadyInstances(String placementId) {
        try {
            AdInstance[] instances = getInstances(placementId);
            if (instances == null) {
                return false;
            }

            for (AdInstance instance : instances) {
                if (instance == null) {
                    continue;
                }
                Integer level = levels.get(instance.getAppKey());
                if (level == null) {
                    level = 0;
                }
                if (instance.getIndex() > level) {
                    return false;
                }
                int mediationId = instance.getMediationId();
                if (instance.getPriority() == 2) {
                    VideoAdAdapter adapter = (VideoAdAdapter) getAdapters().get(mediationId);
                    if (adapter != null) {
                        if (adapter.hasAd(instance)) {
                            cacheInstance(instance);
                            return true;
                        }
                    }
                } else if (instance.getPriority() == 4) {
                    InterstitialAdAdapter adapter = (InterstitialAdAdapter) getAdapters().get(mediationId);
                    if (adapter != null) {
                        if (adapter.hasAd(instance)) {
                            cacheInstance(instance);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug("checkReadyInstancesOnUiThread error");
            return false;
        }
        return false;
    }

    /**
     * The first ready instance is stored, reported once as request and ready, and stops the timer.
     * A later instance replaces it only when its index is lower. Example: loaded index 2, new
     * index 1 replaces it with no second ready report.
     */
    private void cacheInstance(AdInstance instance) {
        AdInstance[] instances = getInstances(instance.getAppKey());
        if (instances == null) {
            return;
        }

        String placementId = instance.getAppKey();
        AdInstance loaded = getLoadedInstance(placementId);
        if (loaded == null) {
            putLoadedInstance(placementId, instance);

            reportRequest(placementId);
            reportReady(placementId);
            cancelTimer(placementId);
        } else {
            if (loaded.getIndex() > instance.getIndex()) {
                putLoadedInstance(placementId, instance);
            }
        }
    }

    /**
     * Cancelling leaves the Timer in the map. cancel and purge drop its queued tasks.
     */
    private void cancelTimer(String placementId) {
        Timer timer = timers.get(placementId);
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }
}
