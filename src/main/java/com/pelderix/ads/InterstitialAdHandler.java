/*
 * Adapts MoPub interstitial callbacks for one AdInstance to InterstitialManager: a load becomes
 * ready, a failure is logged and reported as failed, and clicks and dismisses are forwarded by the
 * instance's app key. The MoPubInterstitial passed to each callback is not used; the instance
 * given at construction identifies the ad.
 */
package com.pelderix.ads;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.util.Logger;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Forwards MoPub interstitial callbacks to InterstitialManager. The interstitial is kept on
 * dismiss: MoPubAdProvider reuses it for reloads.
 */
public class InterstitialAdHandler implements MoPubInterstitial.InterstitialAdListener {

    private AdInstance placement;

    InterstitialAdHandler(AdInstance placement) {
        this.placement = placement;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        InterstitialManager.getInstance().onInstanceReady(placement);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // The logged reason is the numeric code, then '&', then the error's name.
        Logger.logInstanceError(placement, errorCode.getIntCode() + "&" + errorCode.toString());
        InterstitialManager.getInstance().onInstanceFailed(placement);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        InterstitialManager.getInstance().notifyClicked(placement.getAppKey(), placement.getInstanceId(), 0);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        InterstitialManager.getInstance().notifyClosed(placement.getAppKey());
    }
}
