/*
 * A single shared banner workflow that loads only the first instance of a placement through its
 * banner adapter and binds the result into a registered BannerAdView. Per-placement maps hold the
 * view callback and the BannerAdListener, so setCallback and setListener should run before
 * startLoad for a ready ad to be shown and announced. startLoad stores the first slot as the
 * loaded instance before loading it. onInstanceReady binds and reports the ad, and
 * onInstanceFailed turns any failure into error 2001. Instances handed to an adapter are tracked
 * in requestedInstances so that destroyPlacement can release them later.
 */
package com.norlanex.mdt.sdk.adcontrol;

import android.content.Context;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdAdapter;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdView;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdListener;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BannerManager extends BaseWorkflow {

    /**
     * An eager singleton. The private constructor leaves getInstance as the only way to reach it.
     */
    private static final BannerManager instance = new BannerManager();

    /**
     * Both maps are keyed by placement id, and a later set call for the same id replaces the
     * earlier entry.
     */
    private Map<String, BannerAdView> callbacks = new ConcurrentHashMap<String, BannerAdView>();
    private Map<String, BannerAdListener> listeners = new ConcurrentHashMap<String, BannerAdListener>();
    /**
     * Holds each instance passed to loadAd until destroyPlacement removes it for its placement.
     */
    private Set<AdInstance> requestedInstances = new HashSet<>();

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        return instance;
    }

    public void setCallback(String placementId, BannerAdView callback) {
        callbacks.put(placementId, callback);
    }

    @Override
    public void startLoad(Context context, String placementId) {
        // Banners load only index 0, with no waterfall. The slot is stored as loaded before any
        // load starts, so it is set even when the load later fails.
        AdInstance firstSlot = getInstances(placementId)[0];
        putLoadedInstance(placementId, firstSlot);
        // The adapter is found by mediation id. When none is registered, the load fails with 2001
        // in the else branch.
        BannerAdAdapter bAdapter = (BannerAdAdapter) getAdapters().get(firstSlot.getMediationId());
        if (bAdapter != null) {
            if (!bAdapter.isInitialized()) {
                Config config = ConfigCache.getConfig();
                // Without a cached Config the method returns quietly, so no failure reaches the
                // listener.
                if (config == null) {
                    return;
                }
                bAdapter.init(context, config.getMediation(bAdapter.getMediationId()));
            }
            // A blocked slot never reaches the adapter and ends in failLoad with 2001.
            if (firstSlot.isBlocked()) {
                onInstanceFailed(firstSlot);
            } else {
                Logger.debug("adapter load mid:" + bAdapter.getMediationId());
                reportLoad(placementId, firstSlot.getInstanceId(), bAdapter.getMediationId());
                bAdapter.loadAd(context, firstSlot);
                // The instance is added only after loadAd, so blocked or adapterless slots are
                // never tracked.
                requestedInstances.add(firstSlot);
            }
        } else {
            failLoad(placementId, 2001);
        }
    }

    /**
     * Tears down a placement. Its tracked instances are destroyed, then its listener and callback
     * are dropped. Entries of other placements stay tracked.
     */
    public void destroyPlacement(String placementId) {
        Iterator<AdInstance> it = requestedInstances.iterator();
        while (it.hasNext()) {
            AdInstance instance = it.next();
            if (instance != null && instance.getAppKey().equals(placementId)) {
                BannerAdView cb = callbacks.get(instance.getAppKey());
                BannerAdAdapter adapter = (BannerAdAdapter) getAdapters().get(instance.getMediationId());
                // destroyBanner needs both the adapter and the view. The entry is removed from the
                // set either way.
                if (adapter != null && cb != null) {
                    adapter.destroyBanner(instance, cb);
                }
                it.remove();
            }
        }
        // These maps are cleared after the loop because the loop still reads callbacks.
        listeners.remove(placementId);
        callbacks.remove(placementId);
    }

    public void setListener(String placementId, BannerAdListener listener) {
        listeners.put(placementId, listener);
    }

    @Override
    public void notifyLoadError(String placementId, int errorCode) {
        // With no listener registered, the error is only logged.
        BannerAdListener bannerAdListener = listeners.get(placementId);
        if (bannerAdListener != null) {
            bannerAdListener.onAdFailed(errorCode);
        } else {
            Logger.warn("AdError BannerAdListener is null, placementId:" + placementId);
        }
    }

    @Override
    protected void notifyReady(String placementId) {
        BannerAdListener bannerAdListener = listeners.get(placementId);
        if (bannerAdListener != null) {
            bannerAdListener.onAdReady();
        } else {
            Logger.warn("AdError BannerAdListener is null, placementId:" + placementId);
        }
    }

    /**
     * Binding happens on the UI thread and only when both adapter and callback exist. The loaded,
     * request and ready reports and the placement clear run in every case.
     */
    public void onInstanceReady(final AdInstance success) {
        Logger.logLoaded(success);
        final BannerAdAdapter adapter = (BannerAdAdapter) getAdapters().get(success.getMediationId());
        // The view is looked up by the instance's app key, which is the key setCallback stores
        // under.
        final BannerAdView cb = callbacks.get(success.getAppKey());
        if (adapter != null && cb != null) {
            // The show is recorded and logged before the UI-thread bind actually runs.
            success.recordShow();
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.showBanner(success, cb);
                }
            });
            Logger.logShown(success);
        }
        reportInstanceLoaded(success.getAppKey(), success.getInstanceId(), success.getMediationId());
        reportRequest(success.getAppKey());
        reportReady(success.getAppKey());
        // The placement is cleared last, after the three reports have used its app key.
        clearPlacement(success.getAppKey());
    }

    public void onInstanceFailed(AdInstance instance) {
        // 处理横幅失败
        failLoad(instance.getAppKey(), 2001);
    }

    public void notifyClicked(final String placementId, int sdkVersion) {
        // ConfigCache is updated on the caller's thread before the listener runs on the UI thread.
        ConfigCache.setAppKey(placementId);
        ConfigCache.setSdkVersion(sdkVersion);

        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    BannerAdListener bannerAdListener = listeners.get(placementId);
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClicked();
                    }
                } catch (Exception e) {
                    Logger.error("clickedCallbackOnUIThread error", e);
                }
            }
        });
    }

    @Override
    public boolean isReady(String placementId) {
        // Banners never report ready through this method.
        return false;
    }

    @Override
    protected int getAdType() {
        return 0;
    }
}
