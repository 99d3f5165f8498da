/*
 * Turns a finished Audience Network native load into an AdInfo for NativeManager and forwards
 * errors and clicks for one placement; impression and media-download events are ignored.
 */
package com.pelderix.ads;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.NativeManager;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.norlanex.mdt.sdk.util.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

public class FbNativeListener implements NativeAdListener {

    private AdInstance placement;
    private NativeAd nativeAd;

    FbNativeListener(NativeAd nativeAd, AdInstance placement) {
        this.nativeAd = nativeAd;
        this.placement = placement;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.logInstanceError(placement, adError.getErrorCode() + "&" + adError.getErrorMessage());
        NativeManager.getInstance().onInstanceFailed(placement);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The text comes from the NativeAd given at construction rather than from the callback's
        // argument; the cached AdInfo holds only title, body, call-to-action and type 2, while the
        // views are bound later by showNative from the provider's map.
        AdInfo nativeData = new AdInfo();
        nativeData.setDescription(nativeAd.getAdBodyText());
        nativeData.setType(2);
        nativeData.setCallToAction(nativeAd.getAdCallToAction());
        nativeData.setTitle(nativeAd.getAdHeadline());
        NativeManager.getInstance().cacheAd(placement, nativeData);
    }

    @Override
    public void onAdClicked(Ad ad) {
        NativeManager.getInstance().notifyClicked(placement.getAppKey(), 0);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
