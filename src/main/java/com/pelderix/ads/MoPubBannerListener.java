/*
 * Forwards MoPub banner events for one placement to BannerManager, but only when the placement's
 * priority is 0, the value the adapters use for banners. A load marks the instance ready, a
 * failure is logged and reported, a click is sent with the app key, and expand or collapse events
 * are ignored.
 */
package com.pelderix.ads;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.BannerManager;
import com.norlanex.mdt.sdk.util.Logger;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerListener implements MoPubView.BannerAdListener {

    private AdInstance placement;

    MoPubBannerListener(AdInstance placement) {
        this.placement = placement;
    }

    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        if (placement.getPriority() == 0) {
            BannerManager.getInstance().onInstanceReady(placement);
        }
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        if (placement.getPriority() == 0) {
            // The log text is the integer error code, then '&', then the error code's string form.
            Logger.logInstanceError(placement, moPubErrorCode.getIntCode() + "&" + moPubErrorCode.toString());
            BannerManager.getInstance().onInstanceFailed(placement);
        }
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        if (placement.getPriority() == 0) {
            BannerManager.getInstance().notifyClicked(placement.getAppKey(), 0);
        }
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {

    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {

    }
}
