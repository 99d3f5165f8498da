/*
 * Loads and shows a Google Mobile Ads rewarded video through the SDK's rewarded video instance.
 * The constructor initializes the SDK. loadAdbean requires a host Activity, then on the main
 * thread fetches the instance for that Activity, attaches a listener that turns each SDK event
 * into an AdCallback call, and requests the ad. show, destroy and getAd then act on the instance
 * kept in rewardedAd.
 */
package com.dravidor.commerce.ads.google;

import android.app.Activity;
import android.content.Context;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsVideo;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * GoogleVideoAd ad.
 */

public class GoogleVideoAd extends AbsVideo {

    /**
     * Assigned when the request starts, not when it fills, so getAd returns it even before
     * onRewardedVideoAdLoaded.
     */
    private RewardedVideoAd rewardedAd;

    public GoogleVideoAd(AdConfigWrapper adsConfigWrapper) {
        super(adsConfigWrapper);

        // Runs on every construction, before any load, using mAdContext. The SDK reads the app's
        // id from the manifest.
        MobileAds.initialize(mAdContext);
    }

    @Override
    public void show() {
            // Requires loadAdbean to have reached its main-thread step; rewardedAd is null before
            // that.
            rewardedAd.show();

    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callback) {


        // The Activity check runs on the caller's thread before anything is posted. A missing
        // Activity fails at once with INVALID_PARAMS, and no SDK call is made.
        final Activity activity = mAdContext.getActivity();

        if (activity == null) {
            LogUtil.error(getPosition(), "loadGoogleVideoAd fail Video needs Activity!");
            callback.onAdFailed(this, StatusCode.INVALID_PARAMS.appendExtraMsg("InterstitialAd needs Activity"));

            return;
        }

        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // The SDK hands out one rewarded instance for the context. Setting the listener on
                // it means the latest load's callback receives the later events.
                rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
                rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LogUtil.info(getPosition(), "loadGoogleVideoAd(Video-onLoaded");
                        callback.onAdLoaded(GoogleVideoAd.this);
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        LogUtil.info(getPosition(), "loadGoogleVideoAd(Video-onRewardedVideoAdOpened");
                        // Opening the video counts as the impression; the start of playback is
                        // reported separately through onRewardedVideoStarted.
                        callback.onAdImpression(GoogleVideoAd.this);
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        LogUtil.info(getPosition(), "loadGoogleVideoAd(Video-onRewardedVideoStarted");
                        callback.onRewardedVideoStarted();
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // Closing fires both callbacks: the generic close first, then the
                        // rewarded-specific one.
                        callback.onAdClosed(GoogleVideoAd.this);
                        callback.onRewardedVideoAdClosed();
                        LogUtil.info(getPosition(), "loadGoogleVideoAd(Video-onRewardedVideoAdClosed");
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        LogUtil.info(getPosition(), "loadGoogleVideoAd(Video-onRewarded");
                        // The reward's type and amount are not passed on; the callback only learns
                        // that the reward was earned.
                        callback.onRewarded();
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        LogUtil.info(getPosition(), "loadGoogleVideoAd(Video-onRewardedVideoAdLeftApplication");
                        // Leaving the app after a tap is the click signal.
                        callback.onAdClicked(GoogleVideoAd.this);
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        LogUtil.error(getPosition(), "loadGoogleVideoAd", "(Failed to load Ad), errorMsg:" + errorCode + ")");
                        // The error code is only logged; the callback sees NO_FILL.
                        callback.onAdFailed(GoogleVideoAd.this, StatusCode.NO_FILL);
                    }
                });

                // The ad unit id is given per request here, and the request carries no test device
                // or content URL.
                rewardedAd.loadAd(getAdUnitId(), new PublisherAdRequest.Builder().build());
            }
        });
    }

    @Override
    public boolean checkLoadAdEnv(Context context) {
        try {
            // Probes the classpath for the SDK rewarded video class; any Throwable leads to a
            // false return below.
            Class clazz = Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd");
            LogUtil.info(getPosition(), "loadAdmobVideoAd", "com.google.android.gms.ads.reward.RewardedVideoAd", ", ", clazz.getName());
            return true;
        } catch (Throwable e) {
            LogUtil.error(getPosition(), "loadAdmobVideoAd","com.google.android.gms.ads.reward.RewardedVideoAd", " not exist!");
        }

        return false;
    }

    @Override
    public void destroy() {

        // Posted to the main thread like the load. destroy takes the context, and rewardedAd is
        // not cleared.
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (rewardedAd != null) {
                    rewardedAd.destroy(mAdContext);
                }
            }
        });
    }

    @Override
    public Object getAd() {
        // Returns the SDK rewarded instance, which exists as soon as a load has started.
        return rewardedAd;
    }
}
