/*
 * Loads and holds one Google Mobile Ads publisher banner for the AbsBanner framework. loadAdbean
 * builds a PublisherAdView on the main thread and sizes it from the ad type and the optional
 * Google config. It forwards the SDK listener events to the AdCallback, and only the first
 * successful load of that view stores it in bannerView. stopRefresh, startRefresh, destroy and
 * getAd all act on that stored field, so each does nothing or returns null until a load has
 * succeeded.
 */
package com.dravidor.commerce.ads.google;

import android.content.Context;
import android.content.ContextWrapper;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsBanner;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.config.adscfg.GoogleAdConfig;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;
import com.dravidor.util.StringUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * admob   广告
 */

public class GoogleBannerAd extends AbsBanner {
    /**
     * Set only from onAdLoaded, so it stays null while a request is pending and after a failed
     * first request.
     */
    public PublisherAdView bannerView;

    /**
     * Pauses the SDK view; before any fill bannerView is null and the call does nothing.
     */
    @Override
    public void stopRefresh() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void startRefresh() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    public GoogleBannerAd(AdConfigWrapper adsConfigWrapper) {
        super(adsConfigWrapper);
    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callback) {
        // The request runs on the main thread because the SDK view is an Android View that is
        // created and loaded on the UI thread. loadAdbean returns before the request is sent.
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.event("GoogleBannerAd", "adunitId:" + getAdUnitId(), "广告请求");
                GoogleAdConfig googleAdConfig = mAdsConfigWrapper.getAdsConfig().mGoogleAdConfig;
                // Prefer the host Activity as the view's context, and fall back to mAdContext
                // itself when no Activity is attached.
                ContextWrapper activityContext = null;
                if (mAdContext.getActivity() != null) {
                    activityContext = mAdContext.getActivity();
                } else {
                    activityContext = mAdContext;
                }

                if (activityContext == null) {
                    return;
                }

                final PublisherAdView eAdView = new PublisherAdView(activityContext);

                // Ad type 1 gives BANNER, 5 gives MEDIUM_RECTANGLE, 6 gives SMART_BANNER, and any
                // other type keeps the BANNER default. A non-null mBannerSize in the Google config
                // then overrides all of these. For example, type 5 with mBannerSize null gives
                // MEDIUM_RECTANGLE, but with mBannerSize set the configured size wins.
                AdSize adSize = AdSize.BANNER;

                switch (mAdsConfigWrapper.getAdsConfig().getAdType()) {
                    case 1:
                        adSize = AdSize.BANNER;
                        break;
                    case 5:
                        adSize = AdSize.MEDIUM_RECTANGLE;
                        break;
                    case 6:
                        adSize = AdSize.SMART_BANNER;
                        break;
                }
                if (googleAdConfig != null && googleAdConfig.mBannerSize != null) {
                    adSize = googleAdConfig.mBannerSize;
                }

                eAdView.setAdSizes(adSize);

                eAdView.setAdUnitId(getAdUnitId());
                eAdView.setAdListener(new AdListener() {
                    // The flag lives in this listener, so it is scoped to the one view built by
                    // this request; a second onAdLoaded from that view is logged but goes no
                    // further.
                    private boolean loaded = false;

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        LogUtil.event("GoogleBannerAd", "onAdClosed", "adunitId:" + getAdUnitId(), "广告关闭");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // The SDK error code is folded into the NO_FILL status, so the caller sees
                        // why the request failed.
                        callback.onAdFailed(GoogleBannerAd.this, StatusCode.NO_FILL.appendAdmobErrorCode(errorCode));
                        LogUtil.event("GoogleBannerAd", "onAdFailedToLoad", "adunitId:" + getAdUnitId(), "广告加载失败");
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();

                        // The SDK reports each impression of the shown banner. Clicks are reported
                        // from onAdOpened.
                        callback.onAdImpression(GoogleBannerAd.this);

                        LogUtil.event("GoogleBannerAd", "onImpression", "adunitId:" + getAdUnitId(), "广告展示");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        // Opening the ad, which follows a user tap, is reported to the callback as
                        // a click.
                        callback.onAdClicked(GoogleBannerAd.this);
                        LogUtil.event("GoogleBannerAd", "onAdOpened", "adunitId:" + getAdUnitId(), "广告点击");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        LogUtil.event("GoogleBannerAd", "onAdLoaded", "adunitId:" + getAdUnitId(), "广告填充");


                        // 避免多次回调
                        if (loaded) {
                            return;
                        }
                        loaded = true;


                        // The view is published only at this point, so pause, resume, destroy and
                        // getAd never see a view that has not filled.
                        bannerView = eAdView;

                        callback.onAdLoaded(GoogleBannerAd.this);
                    }
                });


                // The request carries a fixed test device id and, when one is configured, a
                // content URL for the page the ad appears beside.
                PublisherAdRequest.Builder adBuilder = new PublisherAdRequest.Builder();

                adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

                String contentUrl = null;
                if (googleAdConfig != null) {
                    contentUrl = googleAdConfig.mContentUrl;
                }

                // A failure to set the content URL aborts the whole request. The callback gets
                // RUNTIME_EXCEPTION with the throwable, loadAd is never called, and the new view
                // is dropped.
                if (!StringUtil.isEmpty(contentUrl)) {
                    try {
                        LogUtil.info(getPosition(), "loadAdMobBanner(ExpressAdView-setContentUrl---:", contentUrl);

                        adBuilder.setContentUrl(contentUrl);
                    } catch (Throwable e) {
                        callback.onAdFailed(GoogleBannerAd.this, StatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));

                        return;
                    }
                }

                // Each call builds a fresh view and listener; results arrive later through the
                // listener above.
                eAdView.loadAd(adBuilder.build());
            }
        });
    }

    @Override
    public boolean checkLoadAdEnv(Context context) {
        // Probes the classpath for the SDK banner class. Any Throwable, such as
        // ClassNotFoundException or NoClassDefFoundError, makes the check return false.
        try {
            Class clazz = Class.forName("com.google.android.gms.ads.doubleclick.PublisherAdView");
            LogUtil.info(getPosition(), "loadGoogleBannerAd", "com.google.android.gms.ads.doubleclick.PublisherAdView", ", ", clazz.getName());
            return true;
        } catch (Throwable throwable) {
            LogUtil.error(getPosition(), "loadGoogleBannerAd", "com.google.android.gms.ads.doubleclick.PublisherAdView", " not exist!");
            return false;
        }
    }


    @Override
    public void destroy() {

        try {
            // Posted to the main thread like the load. bannerView is not cleared afterwards.
            ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    if (bannerView != null) {
                        bannerView.destroy();
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public Object getAd() {
        // Null until the first onAdLoaded of a request.
        return bannerView;
    }
}
