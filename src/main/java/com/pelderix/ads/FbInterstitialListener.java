/*
 * Forwards Audience Network interstitial events for one placement to InterstitialManager: load
 * success and errors set the instance's ready or failed state, dismissal reports the ad closed for
 * the app key, and clicks are reported; display and impression events are ignored.
 */
package com.pelderix.ads;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.util.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FbInterstitialListener implements InterstitialAdListener {

    private AdInstance placement;

    FbInterstitialListener(AdInstance placement) {
        this.placement = placement;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        InterstitialManager.getInstance().notifyClosed(placement.getAppKey());
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The error text joins the SDK code and message with '&', so code 7 with message "x" is
        // logged as "7&x".
        Logger.logInstanceError(placement, adError.getErrorCode() + "&" + adError.getErrorMessage());
        InterstitialManager.getInstance().onInstanceFailed(placement);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        InterstitialManager.getInstance().onInstanceReady(placement);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // The click report carries the instance id along with the app key.
        InterstitialManager.getInstance().notifyClicked(placement.getAppKey(), placement.getInstanceId(),0);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
