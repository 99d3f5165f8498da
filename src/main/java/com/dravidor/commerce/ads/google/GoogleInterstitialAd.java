/*
 * Loads a Google Mobile Ads publisher interstitial and maps its listener events onto the
 * AdCallback. loadAdbean creates the ad on the main thread, using the Activity when one is
 * attached and otherwise mAdContext, and then sends the request. The ad object is kept in
 * interstitialAd only once it reports a fill. show and getAd use that field, so show depends on a
 * successful load.
 */
package com.dravidor.commerce.ads.google;

import android.content.Context;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsInterstitialAd;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.config.adscfg.GoogleAdConfig;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;
import com.dravidor.util.StringUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * GoogleInterstitialAd ad.
 */

public class GoogleInterstitialAd extends AbsInterstitialAd {


    /**
     * Assigned in onAdLoaded; it is null before the first fill.
     */
    private PublisherInterstitialAd interstitialAd;

    public GoogleInterstitialAd(AdConfigWrapper adsConfigWrapper) {
        super(adsConfigWrapper);
    }

    /**
     * Precondition: a load must have succeeded, since interstitialAd is set only in onAdLoaded.
     */
    @Override
    public void show() {
            interstitialAd.show();
    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callback) {

        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GoogleAdConfig googleAdConfig = mAdsConfigWrapper.getAdsConfig().mGoogleAdConfig;

                // Prefer the host Activity and fall back to mAdContext when none is attached.
                Context googleContext = mAdContext.getActivity() != null ? mAdContext.getActivity() : mAdContext;

                LogUtil.event("GoogleInterstitialAd", "adunitId:" + getAdUnitId(), "广告请求");

                final PublisherInterstitialAd ad = new PublisherInterstitialAd(googleContext);
                ad.setAdUnitId(getAdUnitId());

                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        LogUtil.info(getPosition(), "loadAdmobInterstitialAd(AbsInterstitialAd-onLoaded");

                        // Stored before calling back, so a caller that shows the ad from inside
                        // onAdLoaded finds it ready.
                        interstitialAd = ad;
                        callback.onAdLoaded(GoogleInterstitialAd.this);
                        LogUtil.event("GoogleInterstitialAd", "onAdLoaded", "adunitId:" + getAdUnitId(), "广告填充");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        // Closing is forwarded to the callback, unlike the banner, which only logs
                        // it.
                        callback.onAdClosed(GoogleInterstitialAd.this);

                        LogUtil.event("GoogleInterstitialAd", "onAdClosed", "adunitId:" + getAdUnitId(), "广告关闭");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        LogUtil.error(getPosition(), "loadAGoogleInterstitialAd", "(Failed to load Ad), errorMsg:" + errorCode + ")");
                        // Unlike the banner, the SDK error code is only logged; the callback
                        // receives a plain NO_FILL.
                        callback.onAdFailed(GoogleInterstitialAd.this, StatusCode.NO_FILL);

                        LogUtil.event("GoogleInterstitialAd", "onAdFailedToLoad", "adunitId:" + getAdUnitId(), "广告加载失败");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();

                        // Leaving the app, which happens when the user taps the ad, is what counts
                        // as a click here.
                        callback.onAdClicked(GoogleInterstitialAd.this);
                        LogUtil.debug("myl", "ad click");

                        LogUtil.event("GoogleInterstitialAd", "onAdLeftApplication", "adunitId:" + getAdUnitId(), "广告点击");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                        // Opening the full-screen ad is reported as the impression.
                        callback.onAdImpression(GoogleInterstitialAd.this);
                        LogUtil.debug("myl", "ad onImpression");

                        LogUtil.event("GoogleInterstitialAd", "onAdOpened", "adunitId:" + getAdUnitId(), "广告展示");
                    }
                });

                PublisherAdRequest.Builder adBuilder = new PublisherAdRequest.Builder();

                adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                String contentUrl = null;
                if (googleAdConfig != null) {
                    contentUrl = googleAdConfig.mContentUrl;
                }
                // A content URL that cannot be set is only logged. The request still goes out
                // without it, whereas the banner aborts in the same case.
                if (!StringUtil.isEmpty(contentUrl)) {
                    try {
                        LogUtil.info(getPosition(), "loadGoogleInterstitialAd(AbsInterstitialAd-setContentUrl---:" + contentUrl);
                        adBuilder.setContentUrl(contentUrl);
                    } catch (Throwable e) {
                        LogUtil.error(getPosition(), "loadGoogleInterstitialAd(AbsInterstitialAd-exception):" + e);
                    }
                }

                // Each call builds a new ad and listener. An earlier loaded ad stays in
                // interstitialAd until the new one fills.
                ad.loadAd(adBuilder.build());
            }
        });
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean checkLoadAdEnv(Context context) {
        // Probes the classpath for the SDK interstitial class; any Throwable makes the check
        // return false.
        try {
            Class clazz = Class.forName("com.google.android.gms.ads.doubleclick.PublisherInterstitialAd");
            LogUtil.info(getPosition(), "loadGoogleInterstitialAd", "com.google.android.gms.ads.doubleclick.PublisherInterstitialAd", ", ", clazz.getName());
            return true;
        } catch (Throwable throwable) {
            LogUtil.error(getPosition(), "loadGoogleInterstitialAd", "com.google.android.gms.ads.doubleclick.PublisherInterstitialAd", " not exist!");
            return false;
        }
    }

    @Override
    public Object getAd() {
        // Returns the SDK ad object rather than a view, and null until a fill.
        return interstitialAd;
    }
}
