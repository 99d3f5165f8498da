/*
 * Drives an interstitial from the imported mdt SDK. On the main thread it takes the SDK's
 * InterstitialAd from getInstance, attaches a listener and loads the ad unit. On ready it records
 * the placement id it was given. show uses that placement id to check readiness and then display
 * the ad, so show only does something after onAdReady has run.
 */
package com.dravidor.commerce.ads.aiming;

import android.content.Context;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsInterstitialAd;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAd;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdListener;

public class TimingInterstitialAd extends AbsInterstitialAd {

    private InterstitialAd interstitialAd;
    /**
     * Placement id reported by onAdReady. It is null until then and is what show passes to isReady
     * and showAd.
     */
    private String placementId;

    public TimingInterstitialAd(AdConfigWrapper mAdsConfigWrapper) {
        super(mAdsConfigWrapper);
    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callbackRef) {
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener attached here is bound to this call's callbackRef.
                interstitialAd = InterstitialAd.getInstance();
                interstitialAd.setListener(new InterstitialAdListener() {
                    @Override
                    public void onAdReady(String placementId) {
                        // Qualified with TimingInterstitialAd.this because the callback parameter
                        // shadows the field.
                        TimingInterstitialAd.this.placementId = placementId;
                        LogUtil.info(getPosition(), "loadAdTimingInterstitialAd onAdReady 广告加载成功");
                        callbackRef.onAdLoaded(TimingInterstitialAd.this);

                    }

                    @Override
                    public void onAdFailed(String placementId, int errorCode) {
                        LogUtil.error(getPosition(), "loadAdTimingInterstitialAd", "广告加载失败 " +
                                "errorCode=" + errorCode);
                        // Every error code is reported as NO_FILL, and the code is only logged.
                        callbackRef.onAdFailed(TimingInterstitialAd.this, StatusCode.NO_FILL);
                    }

                    @Override
                    public void onAdClosed(String placementId) {
                        LogUtil.info(getPosition(), "loadAdTimingInterstitialAd onAdClosed 广告关闭 ");
                        callbackRef.onAdClosed(TimingInterstitialAd.this);
                    }

                    @Override
                    public void onAdClicked(String placementId) {
                        LogUtil.info(getPosition(), "loadAdTimingInterstitialAd onAdClicked 广告点击");
                        callbackRef.onAdClicked(TimingInterstitialAd.this);
                    }
                });
                // The load uses mAdContext.getContext() and this instance's ad unit id.
                interstitialAd.loadAd(mAdContext.getContext(), getAdUnitId());
            }
        });

    }

    @Override
    public void destroy() {
    }


    private static final String AIMING_INTERSTITIAL_PACKAGE_NAME =
            "com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAd";

    @Override
    public boolean checkLoadAdEnv(Context context) {
        try {
            Class checkClass = Class.forName(AIMING_INTERSTITIAL_PACKAGE_NAME);
            LogUtil.info(this.getPosition(), "loadAdTimingInterstitialAd", AIMING_INTERSTITIAL_PACKAGE_NAME, ", ", checkClass.getName());
        } catch (Throwable e) {
            LogUtil.error(this.getPosition(), "loadAdTimingInterstitialAd", AIMING_INTERSTITIAL_PACKAGE_NAME, " not exist!");
            return false;
        }
        return true;
    }

    @Override
    public void show() {
        // The log repeats the same readiness test that decides the branch below.
        LogUtil.error(getPosition(), "loadAdTimingInterstitialAd show mInterstitialAd" +
                ".isReady(mPlacementId)=" + (interstitialAd != null && interstitialAd.isReady(placementId)));
        // If there is no instance or the placement is not ready, show returns silently without any
        // callback.
        if (interstitialAd != null && interstitialAd.isReady(placementId)){
            interstitialAd.showAd(mAdContext.getContext(), placementId);
        }
    }

    @Override
    public Object getAd() {
        return interstitialAd;
    }
}
