/*
 * Facebook rewarded video adapter. On the main thread, loadAdbean creates a RewardedVideoAd for
 * the configured unit and stores it in the field at once. Its listener maps SDK events to
 * AdCallback calls: impression becomes shown, completion becomes the reward, and close becomes
 * both closed and rewarded-video closed. getAd hides an ad the SDK reports as invalidated, and
 * destroy releases the SDK object.
 */
package com.dravidor.commerce.ads.facebook;

import android.content.Context;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsVideo;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookVideoAd extends AbsVideo {


    /**
     * Assigned as soon as a load begins rather than when it succeeds, and set to null by destroy.
     */
    private RewardedVideoAd rewardedVideoAd;

    public FacebookVideoAd(AdConfigWrapper adConfigWrapper) {
        super(adConfigWrapper);
    }

    @Override
    public void show() {
        rewardedVideoAd.show();
    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callback) {
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A new object replaces the field on every load.
                rewardedVideoAd = new RewardedVideoAd(mAdContext, getAdUnitId());
                rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        LogUtil.error(getPosition(), "loadFbVideoAd", "(Failed to load Ad), errorMsg:" + error.getErrorMessage() + ")");
                        // The error message is logged, but every failure reaches the callback as
                        // NO_FILL.
                        callback.onAdFailed(FacebookVideoAd.this, StatusCode.NO_FILL);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        LogUtil.info(getPosition(), "loadFbVideoAd(Video-onLoaded");
                        callback.onAdLoaded(FacebookVideoAd.this);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        LogUtil.info(getPosition(), "loadFbVideoAd(Video-onAdClicked");
                        callback.onAdClicked(FacebookVideoAd.this);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        LogUtil.info(getPosition(), "loadFbVideoAd(Video-onLoggingImpression");
                        // Here the impression event, not a display event, is what reports
                        // onAdShown.
                        callback.onAdShown(FacebookVideoAd.this);
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        LogUtil.info(getPosition(), "loadFbVideoAd(Video-onRewardedVideoCompleted");
                        // onRewarded comes only from this completion event; the close event below
                        // never grants it.
                        callback.onRewarded();
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        LogUtil.info(getPosition(), "loadFbVideoAd(Video-onRewardedVideoClosed");
                        // Close reports the generic close and then the rewarded-video close, the
                        // same order AimingVideoAd uses.
                        callback.onAdClosed(FacebookVideoAd.this);
                        callback.onRewardedVideoAdClosed();
                    }
                });

                rewardedVideoAd.loadAd();

            }
        });
    }

    @Override
    public boolean checkLoadAdEnv(Context context) {
        try {
            // The reflective lookup only checks that the rewarded video class can be loaded; any
            // Throwable yields false.
            Class<?> facebookClass = Class.forName("com.facebook.ads.RewardedVideoAd");
            LogUtil.info(getPosition(), "loadFbVideoAd", "com.facebook.ads.RewardedVideoAd", ", ", facebookClass.getName());
            return true;
        } catch (Throwable throwable) {
            LogUtil.error(getPosition(), "loadFbVideoAd", "com.facebook.ads.RewardedVideoAd", " not exist!");
            return false;
        }
    }

    @Override
    public void destroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public Object getAd() {
        // The ad is returned only while it is non-null and not invalidated, so an expired ad looks
        // absent to callers. For example, after destroy the field is null and null is returned.
        if (rewardedVideoAd != null) {
            if (!rewardedVideoAd.isAdInvalidated()) {
                return rewardedVideoAd;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
