/*
 * Passes Audience Network banner events for one placement to BannerManager: a load reports the
 * instance ready, an error logs the code and message and then reports failure, and a click is sent
 * with the placement's app key; impressions are ignored.
 */
package com.pelderix.ads;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.BannerManager;
import com.norlanex.mdt.sdk.util.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FbBannerListener implements AdListener {

    private AdInstance placement;

    FbBannerListener(AdInstance placement) {
        this.placement = placement;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.logInstanceError(placement, adError.getErrorCode() + "&" + adError.getErrorMessage());
        BannerManager.getInstance().onInstanceFailed(placement);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        BannerManager.getInstance().onInstanceReady(placement);
    }

    @Override
    public void onAdClicked(Ad ad) {
        BannerManager.getInstance().notifyClicked(placement.getAppKey(), 0);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
