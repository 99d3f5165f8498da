/*
 * AppLovin interstitial adapter. loadAdbean runs on the main thread: it builds an interstitial
 * dialog, wires its display, click and video listeners to the AdCallback, then asks the SDK ad
 * service for the next interstitial ad. The ad it receives is stored in ad. show needs both the
 * dialog and that ad, so it has an effect only after a load has succeeded.
 */
package com.dravidor.commerce.ads.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsInterstitialAd;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;

public class ApplovinInterstitialAd extends AbsInterstitialAd {
    /**
     * Created again on each load; its listeners report shown, closed, clicked and rewarded.
     */
    AppLovinInterstitialAdDialog interstitialDialog;
    /**
     * The ad delivered by adReceived. It is rendered by show and returned by getAd, and stays null
     * before the first successful load.
     */
    AppLovinAd  ad;

    public ApplovinInterstitialAd(AdConfigWrapper adConfigWrapper) {
        super(adConfigWrapper);
    }

    @Override
    public void show() {
        // Both are required: the dialog exists as soon as a load starts, but the ad exists only
        // after adReceived, so a show call made mid-load does nothing.
        if (interstitialDialog !=null&&ad!=null){
            interstitialDialog.showAndRender(ad);
        }
    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callback) {
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The dialog and the ad service below both come from the SDK instance for
                // mAdContext.
                interstitialDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mAdContext), mAdContext);

                interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd ad) {
                        LogUtil.error(getPosition(), "Applovin InterstitialAd has show");
                        callback.onAdShown(ApplovinInterstitialAd.this);

                    }

                    @Override
                    public void adHidden(AppLovinAd ad) {
                        LogUtil.error(getPosition(), "Applovin InterstitialAd has hidden");
                        callback.onAdClosed(ApplovinInterstitialAd.this);
                    }
                });
                interstitialDialog.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd ad) {
                        callback.onAdClicked(ApplovinInterstitialAd.this);
                    }
                });

                // This listener is the only source of onRewarded in this class; the start of
                // playback is ignored.
                interstitialDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                    @Override
                    public void videoPlaybackBegan(AppLovinAd ad) {
                    }

                    @Override
                    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                        // Only a video watched to the end earns the reward.
                        if (fullyWatched) {
                            callback.onRewarded();
                        }
                    }
                });
                // The ad is loaded through the ad service rather than through the dialog. The
                // dialog's listeners are set up first, so they are already in place when show
                // later renders the received ad.
                AppLovinSdk.getInstance( mAdContext ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        ad = appLovinAd;
                        callback.onAdLoaded(ApplovinInterstitialAd.this);
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        LogUtil.error(getPosition(), "loadApplovinInterstitialAd", errorCode + " ", "failed To Receive Applovin Ad");
                        // Every error code is reported to the callback as NO_FILL; the numeric
                        // code is kept only in the log.
                        callback.onAdFailed(ApplovinInterstitialAd.this, StatusCode.NO_FILL);
                    }
                } );
            }
        });
    }

    @Override
    public boolean checkLoadAdEnv(Context context) {
        try {
            // The reflective lookup only checks that the AppLovin class can be loaded; any
            // Throwable yields false.
            Class<?> applovinClass = Class.forName("com.applovin.sdk.AppLovinAd");
            LogUtil.info(getPosition(), "loadApplovinInterstitialAd", "com.applovin.sdk.AppLovinAd", ", ", applovinClass.getName());
            return true;
        } catch (Throwable throwable) {
            LogUtil.error(getPosition(), "loadApplovinInterstitialAd", "com.applovin.sdk.AppLovinAd", " not exist!");
            return false;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public Object getAd() {
        return ad;
    }
}
