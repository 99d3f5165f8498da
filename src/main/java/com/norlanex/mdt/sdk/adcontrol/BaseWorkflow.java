/*
 * Runs the shared part of an ad load for one placement. loadAd checks for a pending request and
 * for config on a background thread, then either reports an ad that is already ready or calls
 * loadPlacement. loadPlacement fetches cl info, selects instances and stores both, and then
 * loadOnUiThread builds the adapters and hands off to the subclass's startLoad. The instance,
 * loaded-instance and config maps are keyed by placement id, and failLoad wipes them through
 * clearPlacement. Outcomes reach subclasses through notifyReady and notifyLoadError, which are
 * always posted to the UI thread, while the report methods send tracking events from the
 * background executor.
 */
package com.norlanex.mdt.sdk.adcontrol;

import android.content.Context;
import android.util.SparseArray;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.core.cache.ConfigParser;
import com.norlanex.mdt.sdk.executor.BackgroundExecutor;
import com.norlanex.mdt.sdk.mediation.AdAdapter;
import com.norlanex.mdt.sdk.mediation.AdAdapterFactory;
import com.norlanex.mdt.sdk.mediation.AdConfigChecker;
import com.norlanex.mdt.sdk.mediation.AdInitListener;
import com.norlanex.mdt.sdk.tracking.PlacementReporter;
import com.norlanex.mdt.sdk.tracking.SdkInitializer;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class BaseWorkflow {
    /**
     * Instances chosen by ConfigParser for each placement, written by loadPlacement only when
     * hasNoInstances is false and removed by clearPlacement.
     */
    private Map<String, AdInstance[]> instancesByPlacement = Collections.synchronizedMap(new HashMap<>());
    /**
     * Cl info JSON per placement, kept so getBatchSize, getPeriod and getFallbackOrder can read
     * its "bs", "pt" and "fo" keys after the load has started.
     */
    private Map<String, JSONObject> configs = Collections.synchronizedMap(new HashMap<>());
    /**
     * One adapter per mediation id, shared by all placements: createAdapters adds to this same
     * array and never removes from it, so adapters built for one placement are reused by the next.
     */
    private SparseArray<AdAdapter> adapters = new SparseArray<>();
    /**
     * The instance whose load succeeded, per placement; isReady implementations and
     * reportImpression read it, and clearPlacement drops it.
     */
    private Map<String, AdInstance> loadedInstances = new ConcurrentHashMap<>();
    /**
     * Time of the latest loadAd that got past the config checks, per placement.
     */
    private Map<String, Long> lastRequestTimes = Collections.synchronizedMap(new HashMap<>());
    /**
     * Time a request last ended, per placement: failLoad and reportReady both write it, so it
     * marks a success as well as a failure.
     */
    private Map<String, Long> lastFailTimes = Collections.synchronizedMap(new HashMap<>());

    private boolean isConfigInitialized() {
        return ConfigCache.getConfig() != null;
    }

    /**
     * Runs on the background executor and spots a duplicate call by timestamps: a request counts
     * as pending while its request time is newer than its end time. Example: a request at 1000 ms
     * and a failure at 1500 ms give 1000 > 1500, false, so the next call proceeds; a call made
     * before any end is recorded sees 1000 > 0 and is cancelled. The request time is stamped only
     * after the config checks pass.
     */
    public final void loadAd(final Context context, final String placementId, final int adType) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Long lastRequestTime = lastRequestTimes.get(placementId);
                if (lastRequestTime == null) {
                    lastRequestTime = 0L;
                }
                Long lastFailTime = lastFailTimes.get(placementId);
                if (lastFailTime == null) {
                    lastFailTime = 0L;
                }
                // an earlier request for this placement has not finished yet
                if (lastRequestTime > lastFailTime) {
                    reportCancel(placementId);
                    return;
                }

                int result = AdConfigChecker.checkConfig();
                if (result != 0) {
                    failLoad(placementId, result);
                    return;
                }
                // Without cached config the load waits as an SdkInitializer callback; on success
                // loadAt re-enters loadAd from the top, so the duplicate check and every config
                // check run again.
                if (!isConfigInitialized()) {
                    Logger.logDebug("config not found, wait initWorker");
                    SdkInitializer.addCallback(new AdInitListener() {
                        @Override
                        public void onSuccess() {
                            Logger.logDebug("config init success");
                            // The context is only weakly held from here on, so if it has been
                            // collected when init finishes, loadAt drops the request with neither
                            // a ready nor an error callback.
                            loadAt(new WeakReference<>(context), placementId, adType);
                        }

                        @Override
                        public void onError(int errorCode) {
                            Logger.logDebug("config init failed, errorCode:" + errorCode);
                            failLoad(placementId, errorCode);
                        }
                    });
                    return;
                }

                lastRequestTimes.put(placementId, System.currentTimeMillis());
                int checkResult = AdConfigChecker.checkPlacement(placementId, adType);
                if (checkResult != 0) {
                    failLoad(placementId, checkResult);
                    return;
                }
                Logger.logInfo("workflow load " + getAdType() + " ad, placementId:" + placementId);
                // An ad already loaded for this placement is reported straight away instead of
                // loading another one.
                if (isReady(placementId)) {
                    Logger.logDebug(getAdType() + " ad has ready, placementId:" + placementId);
                    reportImpression(placementId);
                    reportReady(placementId);
                } else {
                    Logger.logDebug("workflow load " + getAdType() + " ad, placementId:" + placementId);
                    loadPlacement(new WeakReference<>(context), placementId);
                }
            }
        });
    }

    private void loadAt(WeakReference<Context> contextRef, String placementId, int adType) {
        Context context = contextRef.get();
        if (context != null) {
            loadAd(context, placementId, adType);
        }
    }

    // start workflow
    public void loadPlacement(final WeakReference<Context> contextRef, final String placementId) {
        Logger.logDebug("read cl info from server");
        // Missing cl info and an instance array with no non-null entry both fail with 2001; "bs"
        // is passed to ConfigParser as the batch size and defaults to 3.
        JSONObject cacheClInfo = PlacementReporter.getInstance().fetchClInfo(placementId);
        if (cacheClInfo == null) {
            failLoad(placementId, 2001);
            return;
        }
        Logger.logDebug("cl info:" + cacheClInfo.toString());
        AdInstance[] instances = ConfigParser.selectInstances(cacheClInfo.optJSONArray("ins"), placementId, cacheClInfo.optInt("bs", 3));
        if (hasNoInstances(instances)) {
            failLoad(placementId, 2001);
        } else {
            // Config and instances are stored before the UI-thread step because createAdapters
            // reads the instances back from this map, and the subclass reads the config through
            // the getters below.
            configs.put(placementId, cacheClInfo);
            instancesByPlacement.put(placementId, instances);
            Logger.logDebug("ins:" + Arrays.toString(instances) + " for placementId:" + placementId);
            loadOnUiThread(contextRef, placementId);
        }
    }

    /**
     * True for null, empty or all-null arrays: [null, null] gives true, while [null, x] returns
     * false at the second entry.
     */
    private boolean hasNoInstances(AdInstance[] instances) {
        if (instances == null || instances.length == 0) {
            return true;
        }
        for (AdInstance instance : instances) {
            if (instance != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs adapter setup on the UI thread; a collected context, an empty adapter set or any
     * exception each end in failLoad with 2001, so none of these paths stays silent.
     */
    private void loadOnUiThread(final WeakReference<Context> contextRef, final String placementId) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = contextRef.get();
                    if (context == null) {
                        failLoad(placementId, 2001);
                        return;
                    }
                    // createAdapters returns the same array it extended, so this keeps every
                    // adapter built so far; the size check therefore also counts adapters from
                    // earlier placements.
                    adapters = createAdapters(placementId);
                    if (adapters == null || adapters.size() <= 0) {
                        failLoad(placementId, 2001);
                    } else {
                        startLoad(context, placementId);
                    }
                } catch (Exception e) {
                    Logger.logError("doLoadOnUIThread error", e);
                    failLoad(placementId, 2001);
                }
            }
        });
    }

    /**
     * Called on the UI thread once instances and adapters exist; the subclass starts trying
     * instances from here.
     */
    public abstract void startLoad(Context context, String placementId);


    /**
     * Adds one adapter per mediation id used by the placement's instances, skipping ids that are
     * already present and ids for which AdAdapterFactory returns null. Example: instances with ids
     * 5, 5 and 7 and an array already holding 5 add only a new adapter for 7. The new adapter is
     * keyed by its own getMediationId, and indexOfValue compares values by reference.
     */
    private SparseArray<AdAdapter> createAdapters(String placementId) {
        AdInstance[] placementInstances = instancesByPlacement.get(placementId);
        if (placementInstances == null || placementInstances.length == 0) {
            Logger.logDebug("video workflow get empty instances");
            return new SparseArray<>();
        }
        SparseArray<AdAdapter> oldAdapters = getAdapters();
        for (AdInstance instance : placementInstances) {
            if (instance != null) {
                int mediationId = instance.getMediationId();
                AdAdapter oldAdapter = oldAdapters.get(mediationId);
                if (oldAdapter == null) {
                    AdAdapter newAdapter = AdAdapterFactory.createAdapter(mediationId);
                    if (newAdapter != null) {
                        int index = oldAdapters.indexOfValue(newAdapter);
                        if (index == -1) {
                            Logger.logDebug("add adapter :" + newAdapter.getMediationId());
                            oldAdapters.put(newAdapter.getMediationId(), newAdapter);
                        }
                    }
                }
            }
        }
        return oldAdapters;
    }


    /**
     * Receives each load error, posted to the UI thread by failLoad.
     */
    protected abstract void notifyLoadError(String placementId, int errorCode);

    /**
     * Receives the ready signal, posted to the UI thread by reportReady.
     */
    protected abstract void notifyReady(String placementId);

    /**
     * Type code used in log lines and, in ScheduledWorkflow, passed to LoadTimerTask to pick the
     * manager it calls.
     */
    protected abstract int getAdType();


    /**
     * Decides in loadAd between reporting an ad that is already loaded and starting a new load.
     */
    public abstract boolean isReady(String placementId);

    /**
     * Stamps the end time first, so the next loadAd is not taken for a duplicate, then clears the
     * placement's instances, loaded instance and config, and then posts notifyLoadError; an
     * exception from the callback is logged and goes no further.
     */
    public void failLoad(final String placementId, final int errorCode) {
        lastFailTimes.put(placementId, System.currentTimeMillis());
        clearPlacement(placementId);
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyLoadError(placementId, errorCode);
                } catch (Exception e) {
                    Logger.logError("errorCallbackOnUIThread error", e);
                }
            }
        });
    }

    /**
     * Stamps the same end time as failLoad, which lets a new loadAd through after a success;
     * unlike failLoad it keeps the placement's state, because isReady and showing still read the
     * loaded instance.
     */
    void reportReady(final String placementId) {
        lastFailTimes.put(placementId, System.currentTimeMillis());
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyReady(placementId);
                } catch (Exception e) {
                    Logger.logError("readyCallbackOnUIThread error", e);
                }
            }
        });
    }

    /**
     * Sends a placement-level event with mediation id 0, instance id "0" and event code 4 from the
     * background executor.
     */
    void reportRequest(final String placementId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PlacementReporter.getInstance().reportPlacement(placementId, 0, "0", 4);
            }
        });
    }

    /**
     * Sends the loaded instance's ids with event code 9; loadAd calls this only after isReady
     * returned true.
     */
    private void reportImpression(final String placementId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdInstance instance = loadedInstances.get(placementId);
                PlacementReporter.getInstance().reportPlacement(placementId, instance.getMediationId(), instance.getInstanceId(), 9);
            }
        });
    }

    /**
     * Sent with code 8 when loadAd drops a duplicate request.
     */
    private void reportCancel(final String placementId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PlacementReporter.getInstance().reportPlacement(placementId, 0, "0", 8);
            }
        });
    }

    void reportLoad(final String placementId, final String instanceId, final int mediationId) {
        // instances without a mediation id are not reported
        if (mediationId == 0) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PlacementReporter.getInstance().reportPlacement(placementId, mediationId, instanceId, 1);
            }
        });
    }

    void reportInstanceLoaded(final String placementId, final String instanceId, final int mediationId) {
        // instances without a mediation id are not reported
        if (mediationId == 0) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PlacementReporter.getInstance().reportPlacement(placementId, mediationId, instanceId, 2);
            }
        });
    }

    /**
     * Unlike the other per-instance reports, this one has no guard and sends even when mediationId
     * is 0.
     */
    void reportDownload(final String placementId, final String instanceId, final int mediationId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PlacementReporter.getInstance().reportPlacement(placementId, mediationId, instanceId, 10);
            }
        });
    }

    void reportShown(final String placementId, final String instanceId, final int mediationId) {
        // instances without a mediation id are not reported
        if (mediationId == 0) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PlacementReporter.getInstance().reportPlacement(placementId, mediationId, instanceId, 11);
            }
        });
    }

    void reportClicked(final String placementId, final String instanceId, final int mediationId) {
        // instances without a mediation id are not reported
        if (mediationId == 0) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PlacementReporter.getInstance().reportPlacement(placementId, mediationId, instanceId, 12);
            }
        });
    }

    /**
     * Null before loadPlacement has stored instances for the placement and again after
     * clearPlacement.
     */
    public AdInstance[] getInstances(String placementId) {
        return instancesByPlacement.get(placementId);
    }

    public AdInstance getLoadedInstance(String placementId) {
        return loadedInstances.get(placementId);
    }

    /**
     * Overwrites any earlier entry, so a caller that wants to keep only the first success must
     * check getLoadedInstance first.
     */
    void putLoadedInstance(String placementId, AdInstance instance) {
        loadedInstances.put(placementId, instance);
    }

    /**
     * Leaves the two timestamp maps alone, so the duplicate check in loadAd still works after a
     * clear.
     */
    void clearPlacement(String placementId) {
        instancesByPlacement.remove(placementId);
        loadedInstances.remove(placementId);
        configs.remove(placementId);
    }

    /**
     * Without stored cl info, or with cl info lacking "bs", this returns 3, the batch size
     * loadPlacement selected the instances with.
     */
    int getBatchSize(String placementId) {
        JSONObject config = this.configs.get(placementId);
        if (config != null) {
            return config.optInt("bs", 3);
        }
        return 3;
    }

    /**
     * Without stored cl info, or with cl info lacking "pt", this returns 60. A period of 0 would
     * start the next batch at once and end a one-batch waterfall before its answers arrive.
     */
    int getPeriod(String placementId) {
        JSONObject config = this.configs.get(placementId);
        if (config != null) {
            return config.optInt("pt", 60);
        }
        return 60;
    }

    /**
     * Reads "fo" from the stored cl info, or gives 0 when the key is absent or no cl info is
     * stored for the placement.
     */
    int getFallbackOrder(String placementId) {
        JSONObject config = this.configs.get(placementId);
        if (config != null) {
            return config.optInt("fo", 0);
        }
        return 0;
    }

    public JSONObject getConfig(String placementId) {
        return configs.get(placementId);
    }

    /**
     * Returns the shared array itself, so callers that add to it change the field.
     */
    SparseArray<AdAdapter> getAdapters() {
        return adapters;
    }
}
