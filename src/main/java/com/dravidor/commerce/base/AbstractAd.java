/*
 * Common base of all ad formats. It holds the config and context, runs the shared load path with
 * its SDK check and exception guard, and defines the hooks subclasses fill in. AdCallback is the
 * one channel from a network's events back to the app's listener.
 */
package com.dravidor.commerce.base;

import android.content.Context;

import com.dravidor.commerce.AdListenr;
import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.config.AdConfigWrapper;

/**
 * Base of every ad class. loadAd checks that the network's SDK is present, then lets the subclass
 * load on the caller's thread; the subclass reports through the AdCallback, which hands each event
 * on to the app's AdListenr.
 */
public abstract class AbstractAd implements AdInterface {

    protected AdConfigWrapper mAdsConfigWrapper;

    protected AdContext mAdContext;

    public AbstractAd(AdConfigWrapper adsConfigWrapper) {
        mAdsConfigWrapper = adsConfigWrapper;
        // The context is taken once here, so an ad keeps the Activity, or the lack of one, that
        // its wrapper was built with.
        mAdContext = adsConfigWrapper.getAdContext();
    }

    /**
     * The ad's slot in the app, as configured; it tags every log line.
     */
    public int getPosition() {
        return mAdsConfigWrapper.getAdsConfig().getPosition();
    }

    public String getAdUnitId() {
        return mAdsConfigWrapper.getAdsConfig().getAdUnitId();
    }

    @Override
    public void loadAd(AdListenr listener) {
        // A fresh callback per load; it only forwards, so the listener passed here receives every
        // event of this load.
        AdCallback callback = new AdCallback(listener);
        // When the SDK is missing, the failure reaches the listener before loadAd returns and
        // loadAdbean never runs; it prints as "2: invalid params, ad SDK not found".
        if (!checkLoadAdEnv(mAdContext)) {
            callback.onAdFailed(this, StatusCode.INVALID_PARAMS.appendExtraMsg("ad SDK not found"));
            return;
        }
        // Only what loadAdbean throws on this thread is caught, Errors included; failures in later
        // network callbacks must be reported by the subclass through callback.
        try {
            loadAdbean(callback);
        } catch (Throwable t) {
            callback.onAdFailed(this, StatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(t));
        }
    }

    /**
     * Only full-screen formats show themselves; banners and natives are placed by the app.
     */
    @Override
    public void show() {
    }

    /**
     * Starts the network load; it reports the outcome through callback.
     */
    protected abstract void loadAdbean(AdCallback callback);

    /**
     * True when the network's SDK classes are present.
     */
    public abstract boolean checkLoadAdEnv(Context context);

    @Override
    public abstract Object getAd();

    @Override
    public abstract void destroy();

    /**
     * Hands every event of one load on to the app's listener.
     */
    public static final class AdCallback {
        /**
         * Null is not checked here, so a null listener throws on the first forwarded event.
         */
        private final AdListenr listener;

        AdCallback(AdListenr listener) {
            this.listener = listener;
        }

        public void onAdLoaded(AbstractAd ad) {
            listener.onAdLoaded(ad);
        }

        public void onAdFailed(AbstractAd ad, StatusCode code) {
            listener.onAdFailed(ad, code);
        }

        public void onAdShown(AbstractAd ad) {
            listener.onAdShown(ad);
        }

        public void onAdImpression(AbstractAd ad) {
            listener.onAdImpression(ad);
        }

        public void onAdClicked(AbstractAd ad) {
            listener.onAdClicked(ad);
        }

        public void onAdClosed(AbstractAd ad) {
            listener.onAdClosed(ad);
        }

        public void onRewardedVideoStarted() {
            listener.onRewardedVideoStarted();
        }

        public void onRewarded() {
            listener.onRewarded();
        }

        public void onRewardedVideoAdClosed() {
            listener.onRewardedVideoAdClosed();
        }

        public void onVideoComplete(AbstractAd ad) {
            listener.onVideoComplete(ad);
        }
    }
}
