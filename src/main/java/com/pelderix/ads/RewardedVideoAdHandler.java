/*
 * Maps Audience Network rewarded video events for one AdInstance onto VideoWorkflow. A load
 * becomes ready, an error is logged and then reported as failed, and click, completion and close
 * are forwarded with the instance's app key. Completion alone triggers the reward, whether or not
 * a close follows.
 */
package com.pelderix.ads;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;
import com.norlanex.mdt.sdk.util.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Forwards Audience Network rewarded video callbacks to VideoWorkflow, keyed by the placement's
 * app key. Impressions are ignored.
 */
public class RewardedVideoAdHandler implements RewardedVideoAdListener {

    private AdInstance placement;

    RewardedVideoAdHandler(AdInstance placement) {
        this.placement = placement;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The log text is the error code and the error message joined by '&'.
        Logger.logInstanceError(placement, adError.getErrorCode() + "&" + adError.getErrorMessage());
        VideoWorkflow.getInstance().onInstanceFailed(placement);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        VideoWorkflow.getInstance().onInstanceReady(placement);
    }

    @Override
    public void onAdClicked(Ad ad) {
        VideoWorkflow.getInstance().onAdClicked(placement.getAppKey(), placement.getInstanceId(), 0);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onRewardedVideoCompleted() {
        VideoWorkflow.getInstance().notifyRewarded(placement.getAppKey());
    }

    @Override
    public void onRewardedVideoClosed() {
        VideoWorkflow.getInstance().notifyClosed(placement.getAppKey());
    }
}
