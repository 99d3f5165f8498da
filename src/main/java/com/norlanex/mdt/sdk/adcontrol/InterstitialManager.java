/*
 * A singleton type-4 workflow built on InstanceScheduler's waterfall. It supplies readiness, event
 * dispatch and the show, click and close entry points. Ready and failure events go to the shared
 * InterstitialAdDispatcher rather than to per-placement listeners. showAd runs on the UI thread:
 * first the AdConfigChecker code, then readiness, then the loaded instance's adapter shows it, the
 * placement is cleared and the shown report is sent.
 */
package com.norlanex.mdt.sdk.adcontrol;

import android.content.Context;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdAdapter;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdDispatcher;
import com.norlanex.mdt.sdk.mediation.AdConfigChecker;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.Logger;

public class InterstitialManager extends InstanceScheduler {

    private static final InterstitialManager instance = new InterstitialManager();

    public static InterstitialManager getInstance() {
        return instance;
    }

    private InterstitialManager() {
    }

    /**
     * An instance stored by cacheInstance counts only while its adapter still reports holding an
     * ad for it.
     */
    @Override
    public boolean isReady(String placementId) {
        AdInstance successInstance = getLoadedInstance(placementId);
        if (successInstance == null) {
            return false;
        }

        InterstitialAdAdapter adapter = (InterstitialAdAdapter) getAdapters().get(successInstance.getMediationId());
        return adapter != null && adapter.hasAd(successInstance);
    }

    @Override
    protected void notifyLoadError(String placementId, int errorCode) {
        InterstitialAdDispatcher.getInstance().onAdFailed(placementId, errorCode);
    }

    @Override
    protected void notifyReady(String placementId) {
        InterstitialAdDispatcher.getInstance().onAdReady(placementId);
    }

    public void showAd(final Context context, final String placementId, final int adType) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The check uses the adType argument, not getAdType.
                    int errorCode = AdConfigChecker.checkPlacement(placementId, adType);
                    if (errorCode != 0) {
                        InterstitialAdDispatcher.getInstance().onAdFailed(placementId, errorCode);
                        return;
                    }

                    if (isReady(placementId)) {
                        Logger.info("show interstitial ad, placementId:" + placementId);

                        AdInstance successInstance = getLoadedInstance(placementId);
                        // 2006 covers an instance or adapter that is gone even though isReady has
                        // just passed.
                        if (successInstance == null) {
                            InterstitialAdDispatcher.getInstance().onAdFailed(placementId, 2006);
                            return;
                        }

                        InterstitialAdAdapter adapter = (InterstitialAdAdapter) getAdapters().get(successInstance.getMediationId());
                        if (adapter == null) {
                            InterstitialAdDispatcher.getInstance().onAdFailed(placementId, 2006);
                            return;
                        }
                        adapter.showAd(context, successInstance);
                        successInstance.recordShow();

                        // The cleared placement does not affect the report below, because the
                        // instance is held in a local variable.
                        clearPlacement(placementId);

                        // getInstance() returns this same singleton.
                        InterstitialManager.getInstance().reportShown(placementId, successInstance.getInstanceId(), successInstance.getMediationId());
                        Logger.logShown(successInstance);
                    } else {
                        Logger.debug("interstitial ad not ready, placementId:" + placementId);
                        InterstitialAdDispatcher.getInstance().onAdFailed(placementId, 2003);
                    }
                } catch (Exception e) {
                    Logger.error("show ad error, placementId:" + placementId, e);
                }
            }
        });
    }

    public void notifyClicked(final String placementId, final String instanceId, int sdkVersion) {
        // ConfigCache is updated on the caller's thread before the UI-thread task runs.
        ConfigCache.setAppKey(placementId);
        ConfigCache.setSdkVersion(sdkVersion);
        ConfigCache.setInstanceId(instanceId);

        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdInstance instance = ConfigCache.getAdInstance(instanceId);

                    if (instance != null) {
                        // The click report goes through VideoWorkflow's shared instance and
                        // only when ConfigCache knows the instance.
                        VideoWorkflow.getInstance()
                                .reportClicked(placementId, instanceId, instance.getMediationId());
                    }
                    // The dispatcher gets the click even when ConfigCache does not know the
                    // instance.
                    InterstitialAdDispatcher.getInstance().onAdClicked(placementId);
                } catch (Exception e) {
                    Logger.error("clickedCallbackOnUIThread error", e);
                }
            }
        });
    }

    public void notifyClosed(final String placementId) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InterstitialAdDispatcher.getInstance().onAdClosed(placementId);
                } catch (Exception e) {
                    Logger.error("closedCallbackOnUIThread error", e);
                }
            }
        });
    }

    @Override
    protected int getAdType() {
        // This matches the priority 4 value that InstanceScheduler's branches cast to
        // InterstitialAdAdapter.
        return 4;
    }
}
