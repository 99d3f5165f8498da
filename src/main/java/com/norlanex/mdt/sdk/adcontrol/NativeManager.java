/*
 * A singleton type-1 workflow built on ScheduledWorkflow that loads native ads, keeps each
 * placement's AdInfo, and binds the loaded instance into a NativeAdView. Listeners and NativeAd
 * callbacks are held per placement id. cacheAd keeps the AdInfo only while nothing is loaded and
 * then calls onInstanceLoaded. notifyReady needs both the listener and that AdInfo. registerView
 * shows the loaded instance, tracks it and clears the placement, and destroyPlacement later
 * releases the tracked instances.
 */
package com.norlanex.mdt.sdk.adcontrol;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdAdapter;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NativeManager extends ScheduledWorkflow {

    private static final NativeManager instance = new NativeManager();

    private Map<String, NativeAd> callbacks = new ConcurrentHashMap<String, NativeAd>();
    private Map<String, NativeAdListener> listeners = new ConcurrentHashMap<String, NativeAdListener>();
    private Map<String, AdInfo> adsByPlacement = new ConcurrentHashMap<String, AdInfo>();
    /**
     * Holds instances bound by registerView until destroyPlacement removes them for their
     * placement.
     */
    private Set<AdInstance> registeredInstances = new HashSet<>();

    public static NativeManager getInstance() {
        return instance;
    }

    private NativeManager() {
    }

    @Override
    public boolean isReady(String placementId) {
        // Readiness here is only a stored instance, with no adapter hasAd check.
        return getLoadedInstance(placementId) != null;
    }

    /**
     * Teardown destroys this placement's registered instances first, while the callback is still
     * present; other placements' entries stay. The cached AdInfo, listener and callback are
     * dropped afterwards.
     */
    public void destroyPlacement(final String placementId) {
        Iterator<AdInstance> it = registeredInstances.iterator();
        while (it.hasNext()) {
            AdInstance instance = it.next();
            if (instance != null && instance.getAppKey().equals(placementId)) {
                NativeAd cb = callbacks.get(instance.getAppKey());
                NativeAdAdapter adapter = (NativeAdAdapter) getAdapters().get(instance.getMediationId());
                if (adapter != null && cb != null) {
                    adapter.destroyNative(instance, cb);
                }
                it.remove();
            }
        }

        // These maps are cleared after the loop because the loop still reads callbacks.
        adsByPlacement.remove(placementId);
        listeners.remove(placementId);
        callbacks.remove(placementId);
    }

    public void registerView(final String placementId, final NativeAdView adView) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdInstance instance = getLoadedInstance(placementId);
                    // With no loaded instance, the method returns quietly and no failure callback
                    // fires.
                    if (instance == null) {
                        return;
                    }
                    NativeAdAdapter adapter = (NativeAdAdapter) getAdapters().get(instance.getMediationId());
                    // Without an adapter, nothing is shown and the placement is not cleared.
                    if (adapter != null) {
                        instance.recordShow();
                        adapter.showNative(instance, adView);
                        registeredInstances.add(instance);
                        // The instance stays in registeredInstances after clearing so that
                        // destroyPlacement can still release it.
                        clearPlacement(placementId);
                        Logger.logShown(instance);
                    }
                } catch (Exception e) {
                    Logger.error("registerView ad error, placementId:" + placementId, e);
                }
            }
        });
    }


    @Override
    protected void notifyLoadError(String placementId, int errorCode) {
        NativeAdListener nativeAdListener = listeners.get(placementId);
        if (nativeAdListener != null) {
            nativeAdListener.onAdFailed(errorCode);
        } else {
            Logger.warn("AdError NativeAdListener is null, placementId:" + placementId);
        }
    }

    @Override
    protected void notifyReady(String placementId) {
        NativeAdListener nativeAdListener = listeners.get(placementId);
        AdInfo ad = adsByPlacement.get(placementId);
        // A missing AdInfo also leads to this warning, even when a listener is set.
        if (nativeAdListener != null && ad != null) {
            nativeAdListener.onAdReady(ad);
        } else {
            Logger.warn("AdError NativeAdListener is null, placementId:" + placementId);
        }
    }

    public void setListener(String placementId, NativeAdListener adListener) {
        listeners.put(placementId, adListener);
    }

    public void setCallback(String placementId, NativeAd callback) {
        callbacks.put(placementId, callback);
    }


    public void cacheAd(AdInstance instance, AdInfo ad) {
        // Once an instance is loaded, later AdInfo is ignored. Example: a second instance
        // returning after the first keeps the first AdInfo. onInstanceLoaded runs in both cases.
        if (getLoadedInstance(instance.getAppKey()) == null) {
            adsByPlacement.put(instance.getAppKey(), ad);
        }
        onInstanceLoaded(instance);
    }

    public void notifyClicked(final String placementId, int sdkVersion) {
        // ConfigCache is updated on the caller's thread. The listener runs later on the UI thread,
        // with exceptions logged.
        ConfigCache.setAppKey(placementId);
        ConfigCache.setSdkVersion(sdkVersion);

        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NativeAdListener nativeAdListener = listeners.get(placementId);
                    if (nativeAdListener != null) {
                        nativeAdListener.onAdClicked();
                    }
                } catch (Exception e) {
                    Logger.error("clickedCallbackOnUIThread error", e);
                }
            }
        });

    }

    @Override
    protected int getAdType() {
        // The ad type passed on to the shared workflow code.
        return 1;
    }
}
