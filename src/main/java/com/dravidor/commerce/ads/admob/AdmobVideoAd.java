/*
 * Wraps a Google Mobile Ads rewarded video. The constructor initializes the SDK. loadAdbean
 * requires an Activity, then on the main thread gets the SDK's rewarded instance for it, attaches
 * a listener that forwards each SDK event to the callback, and starts the load. show plays the ad,
 * and destroy releases it on the main thread. checkLoadAdEnv reports whether the SDK class can be
 * loaded.
 */
package com.dravidor.commerce.ads.admob;

import android.app.Activity;
import android.content.Context;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsVideo;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * The type Admob rewarded video ad.
 */
public class AdmobVideoAd extends AbsVideo {

    /**
     * Assigned only inside the runnable posted by loadAdbean, so it stays null until that runnable
     * runs on the main thread.
     */
    private RewardedVideoAd rewardedAd;

    public AdmobVideoAd(AdConfigWrapper adsConfigWrapper) {
        super(adsConfigWrapper);
        // The Mobile Ads SDK is initialized on construction, before any load is requested. It
        // reads the app's id from the manifest.
        MobileAds.initialize(mAdContext);
    }

    @Override
    public void show() {
        // Dereferences rewardedAd directly, so show must follow a load whose onAdLoaded has fired.
        rewardedAd.show();
    }

    @Override
    public void destroy() {
        // Release is posted to the main thread. The null check covers destroy being called before
        // any load has run.
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(rewardedAd != null) {
                    rewardedAd.destroy(mAdContext);
                }
            }
        });
    }

    @Override
    public Object getAd() {
        return rewardedAd;
    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callbackRef) {
        // With no Activity the load fails at once with INVALID_PARAMS and returns, and no SDK call
        // is made.
        Activity activity = mAdContext.getActivity();
        if (activity == null) {
            // Log error.
            LogUtil.error(getPosition(), "loadAdmobVideoAd fail Video needs Activity!");
            callbackRef.onAdFailed(this, StatusCode.INVALID_PARAMS.appendExtraMsg("InterstitialAd needs" +
                    " Activity"));
            return;
        }

        // Getting the instance, setting the listener and loading all happen together on the main
        // thread.
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // Each load reassigns rewardedAd and installs a fresh listener bound to this
                // call's callbackRef.
                rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
                rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LogUtil.info(getPosition(), "loadAdmobVideoAd(Video-onLoaded");
                        callbackRef.onAdLoaded(AdmobVideoAd.this);
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        LogUtil.info(getPosition(), "loadAdmobVideoAd(Video-onRewardedVideoAdOpened");
                        // The SDK's opened event is reported as onAdShown.
                        callbackRef.onAdShown(AdmobVideoAd.this);
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        LogUtil.info(getPosition(), "loadAdmobVideoAd(Video-onRewardedVideoStarted");
                        callbackRef.onRewardedVideoStarted();
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // Close fires the generic onAdClosed first, then the video-specific
                        // onRewardedVideoAdClosed.
                        callbackRef.onAdClosed(AdmobVideoAd.this);
                        callbackRef.onRewardedVideoAdClosed();
                        LogUtil.info(getPosition(), "loadAdmobVideoAd(Video-onRewardedVideoAdClosed");
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        LogUtil.info(getPosition(), "loadAdmobVideoAd(Video-onRewarded");
                        // Only the fact of the reward is forwarded; the RewardItem's type and
                        // amount are not passed on.
                        callbackRef.onRewarded();
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        LogUtil.info(getPosition(), "loadAdmobVideoAd(Video-onRewardedVideoAdLeftApplication");
                        // Leaving the application is reported as a click.
                        callbackRef.onAdClicked(AdmobVideoAd.this);
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        LogUtil.error(getPosition(), "loadAdmobVideoAd", "(Failed to load Ad), errorMsg:"
                                + errorCode + ")");
                        // Any failure code is reported as NO_FILL, and the code is only logged.
                        callbackRef.onAdFailed(AdmobVideoAd.this,StatusCode.NO_FILL);
                    }
                });
                rewardedAd.loadAd(getAdUnitId(), new AdRequest.Builder().build());
            }
        });

    }


    /**
     * Class name loaded by checkLoadAdEnv to detect the rewarded-video SDK.
     */
    private static final String ADMOB_VIDEO_PACKAGE_AD_NAME =
            "com.google.android.gms.ads.reward.RewardedVideoAd";

    /**
     * Method to check if Admob video SDK exist
     *
     * @return return true if Admob  video SDK exist, false otherwise.
     */
    @Override
    @SuppressWarnings("unused")
    public boolean checkLoadAdEnv(Context context) {

        // Any Throwable from the class lookup, not only ClassNotFoundException, makes the check
        // return false.
        try {
            Class checkClass = Class.forName(ADMOB_VIDEO_PACKAGE_AD_NAME);
            LogUtil.info(getPosition(), "loadAdmobVideoAd", ADMOB_VIDEO_PACKAGE_AD_NAME, ", ", checkClass.getName());
        } catch (Throwable e) {
            LogUtil.error(getPosition(), "loadAdmobVideoAd", ADMOB_VIDEO_PACKAGE_AD_NAME, " not exist!");
            return false;
        }

        return true;
    }
}
