/*
 * A singleton workflow for type 3 that loads the first instance of a placement through the shared
 * AdtAdapter and shows it on request. One listener field serves every placement and receives
 * ready, failure and close events together with the placement id. startLoad stores the first slot
 * as the loaded instance before loading it, so isReady also asks AdtAdapter whether that instance
 * holds an ad. showAd shows the instance and then clears it.
 */
package com.norlanex.mdt.sdk.adcontrol;

import android.content.Context;

import com.pelderix.ads.AdtAdapter;
import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.norlanex.mdt.sdk.mediation.AdConfigChecker;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.Logger;

public class InteractiveManager extends BaseWorkflow {

    private static final InteractiveManager instance = new InteractiveManager();

    private InteractiveManager() {
    }

    /**
     * One listener is shared by all placements, and setListener replaces it.
     */
    private InteractiveAdListener listener;

    public static InteractiveManager getInstance() {
        return instance;
    }

    public void setListener(InteractiveAdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady(String placementId) {
        AdInstance successInstance = getLoadedInstance(placementId);
        // A stored instance alone is not enough, because startLoad stores it before loading. hasAd
        // decides readiness.
        return successInstance != null && AdtAdapter.getInstance().hasAd(successInstance);
    }

    /**
     * Runs on the UI thread, as InterstitialManager.showAd does: the AdConfigChecker code, then
     * 2003 when not ready; else AdtAdapter shows the loaded instance, which is then cleared.
     */
    public void showAd(final Context context, final String placementId) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int errorCode = AdConfigChecker.checkPlacement(placementId, getAdType());
                if (errorCode == 0 && !isReady(placementId)) {
                    errorCode = 2003;
                }
                if (errorCode != 0) {
                    notifyLoadError(placementId, errorCode);
                    return;
                }
                AdInstance successInstance = getLoadedInstance(placementId);
                AdtAdapter.getInstance().showAd(context, successInstance);
                // The show is recorded and the placement cleared only after AdtAdapter.showAd
                // returns.
                successInstance.recordShow();
                clearPlacement(placementId);
                Logger.logShown(successInstance);
            }
        });
    }

    @Override
    public void startLoad(Context context, String placementId) {
        // This path needs no adapter lookup or initialisation. A blocked slot fails with 2001
        // through onInstanceFailed.
        AdInstance firstSlot = getInstances(placementId)[0];
        putLoadedInstance(placementId, firstSlot);
        if (firstSlot.isBlocked()) {
            onInstanceFailed(firstSlot);
        } else {
            AdtAdapter.getInstance().loadAd(context, firstSlot);
        }
    }

    @Override
    protected void notifyLoadError(String placementId, int errorCode) {
        if (listener != null) {
            listener.onAdFailed(placementId, errorCode);
        } else {
            Logger.warn("AdReady InteractiveAdListener is null, placementId:" + placementId);
        }
    }

    @Override
    protected void notifyReady(String placementId) {
        if (listener != null) {
            listener.onAdReady(placementId);
        } else {
            Logger.warn("AdReady InteractiveAdListener is null, placementId:" + placementId);
        }
    }

    public void notifyClosed(final String placementId) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception thrown while calling the listener is caught and logged, so it
                    // does not escape the UI-thread task.
                    listener.onAdClosed(placementId);
                } catch (Exception e) {
                    Logger.error("closedCallbackOnUIThread error", e);
                }
            }
        });
    }

    public void onInstanceReady(AdInstance success) {
        // Only the ready report is sent here, with no loaded report.
        reportReady(success.getAppKey());
    }

    public void onInstanceFailed(AdInstance instance) {
        // Every failure is reported with the single code 2001.
        failLoad(instance.getAppKey(), 2001);
    }

    @Override
    protected int getAdType() {
        return 3;
    }
}
