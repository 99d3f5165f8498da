/*
 * Video side of the ad flow, kept as one eagerly created singleton. It answers isReady from the
 * loaded instance and its VideoAdAdapter, forwards ready and error results to VideoAdCallbacks,
 * and turns show, click, close and reward events into UI-thread callbacks. showAd checks the
 * placement, shows the loaded instance through its adapter and then clears the placement, so the
 * next loadAd starts a fresh load. A separate string map holds at most one value per placement.
 */
package com.norlanex.mdt.sdk.adcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdAdapter;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdCallbacks;
import com.norlanex.mdt.sdk.mediation.AdConfigChecker;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.Logger;

import java.util.HashMap;

public class VideoWorkflow extends InstanceScheduler {
    private static final VideoWorkflow instance = new VideoWorkflow();
    /**
     * Holds at most one non-empty value per placement, set by setPlacementValue and taken out by
     * removePlacementValue.
     */
    private HashMap<String, String> placementValues = new HashMap<>();

    private VideoWorkflow() {

    }

    public static VideoWorkflow getInstance() {
        return instance;
    }

    /**
     * Ready means a loaded instance exists and the adapter stored for its mediation id reports
     * hasAd for it; a null adapter gives false, and any exception, such as a failed cast, is
     * logged and gives false.
     */
    @Override
    public boolean isReady(String placementId) {
        try {
            AdInstance loadedInstance = getLoadedInstance(placementId);
            if (loadedInstance == null) {
                return false;
            }
            VideoAdAdapter adapter = (VideoAdAdapter) getAdapters().get(loadedInstance.getMediationId());
            return adapter != null && adapter.hasAd(loadedInstance);
        } catch (Exception e) {
            Logger.logError("isReady Error", e);
        }
        return false;
    }

    /**
     * Any old value goes first, so a null or empty value clears the placement: setting "a" and
     * then "" leaves no entry.
     */
    public void setPlacementValue(String placementId, String value) {
        if (placementValues.containsKey(placementId)) {
            placementValues.remove(placementId);
        }
        if (!TextUtils.isEmpty(value)) {
            placementValues.put(placementId, value);
        }
    }

    /**
     * Returns the value and removes it, so a second call gives null.
     */
    public String removePlacementValue(String placementId) {
        return placementValues.remove(placementId);
    }

    @Override
    public void notifyLoadError(String placementId, final int errorCode) {
        VideoAdCallbacks.getInstance().onError(placementId, errorCode);
    }

    @Override
    protected void notifyReady(String placementId) {
        VideoAdCallbacks.getInstance().onReady(placementId);
    }

    /**
     * 2 is the type that LoadTimerTask routes to VideoWorkflow.scheduleGroup.
     */
    @Override
    protected int getAdType() {
        return 2;
    }

    /**
     * The ConfigCache setters run on the calling thread before the post, so they are already in
     * place when the UI-thread step looks up the instance.
     */
    public void onAdClicked(final String placementId, final String instanceId, final int sdkVersion) {

        ConfigCache.setAppKey(placementId);
        ConfigCache.setSdkVersion(sdkVersion);
        ConfigCache.setInstanceId(instanceId);

        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdInstance adInstance = ConfigCache.getAdInstance(instanceId);
                    if (adInstance != null) {
                        // Reported only when ConfigCache returns an instance for instanceId. The
                        // click callback fires either way.
                        getInstance().reportClicked(placementId, instanceId, adInstance.getMediationId());
                    }

                    VideoAdCallbacks.getInstance().onClicked(placementId);
                } catch (Exception e) {
                    Logger.logError("clickedCallbackOnUIThread error", e);
                }
            }
        });
    }

    /**
     * Posts the close callback to the UI thread; an exception from the listener is only logged.
     */
    public void notifyClosed(final String placementId) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoAdCallbacks.getInstance().onClosed(placementId);
                } catch (Exception e) {
                    Logger.logError("closedCallbackOnUIThread error", e);
                }
            }
        });
    }

    /**
     * Posts the reward callback the same way; an exception from the listener is only logged.
     */
    public void notifyRewarded(final String placementId) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoAdCallbacks.getInstance().onRewarded(placementId);
                } catch (Exception e) {
                    Logger.logError("rewardedCallbackOnUIThread error", e);
                }
            }
        });
    }

    /**
     * Runs every check on the UI thread: a failed placement check reports its own code, a ready
     * placement with no loaded instance or no adapter reports 2006, and a placement that is not
     * ready reports 2003. Exceptions are only logged, with no error callback.
     */
    public void showAd(final Context context, final String placementId, final int adType) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int checkResult = AdConfigChecker.checkPlacement(placementId, adType);
                    if (checkResult != 0) {
                        VideoAdCallbacks.getInstance().onError(placementId, checkResult);
                    } else if (isReady(placementId)) {
                        Logger.logInfo("show video ad, placementId:" + placementId);
                        Logger.logDebug("workflow show video ad, placementId:" + placementId);
                        // The instance is read into a local before clearPlacement removes it from
                        // the loaded map; reportShown and logShow use this local reference
                        // afterwards.
                        AdInstance loadedInstance = getLoadedInstance(placementId);
                        if (loadedInstance != null) {
                            VideoAdAdapter adapter = (VideoAdAdapter) getAdapters().get(loadedInstance.getMediationId());
                            if (adapter != null) {
                                adapter.showAd(context, loadedInstance);
                                loadedInstance.recordShow();
                                // Clearing right after showing makes isReady false, so showAd
                                // cannot show the same ad twice and a later loadAd loads a new
                                // one.
                                clearPlacement(placementId);
                                getInstance().reportShown(placementId, loadedInstance.getInstanceId(), loadedInstance.getMediationId());
                                Logger.logShow(loadedInstance);
                            } else {
                                VideoAdCallbacks.getInstance().onError(placementId, 2006);
                            }
                        } else {
                            VideoAdCallbacks.getInstance().onError(placementId, 2006);
                        }
                    } else {
                        Logger.logDebug("video ad not ready, placementId:" + placementId);
                        VideoAdCallbacks.getInstance().onError(placementId, 2003);
                    }
                } catch (Exception e) {
                    Logger.logError("show ad error, placementId:" + placementId, e);
                }
            }
        });
    }
}
