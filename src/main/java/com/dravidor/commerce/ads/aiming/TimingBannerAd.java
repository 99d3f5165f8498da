/*
 * Loads a banner view from the imported mdt SDK, doing all SDK work on the main thread. The
 * listener publishes the view to bannerAd only once it is ready, then reports success. Errors are
 * reported as NO_FILL, and clicks are forwarded. destroy releases and clears the view on the main
 * thread, and getAd returns it.
 */
package com.dravidor.commerce.ads.aiming;

import android.content.Context;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsBanner;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdListener;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdView;

public class TimingBannerAd extends AbsBanner{

    /**
     * Set only in onAdReady and cleared by destroy, so it is null before a successful load and
     * after a failure.
     */
    private BannerAdView bannerAd;

    public TimingBannerAd(AdConfigWrapper mAdsConfigWrapper) {
        super(mAdsConfigWrapper);
    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callbackRef) {
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The banner is built with the application context and this instance's ad unit
                    // id.
                    final BannerAdView banner = new BannerAdView(mAdContext.getApplicationContext(), getAdUnitId());

                    banner.setListener(new BannerAdListener() {

                        @Override
                        public void onAdReady() {
                            LogUtil.error(getPosition(), "loadAdTimingBannerAd onAdReady");
                            // The field is assigned before onAdLoaded so that getAd returns the
                            // banner inside that callback.
                            bannerAd = banner;
                            callbackRef.onAdLoaded(TimingBannerAd.this);
                        }

                        @Override
                        public void onAdClicked() {
                            LogUtil.error(getPosition(), "loadAdTimingBannerAd onAdClicked");
                            callbackRef.onAdClicked(TimingBannerAd.this);
                        }

                        @Override
                        public void onAdFailed(int errorCode) {
                            LogUtil.error(getPosition(), "loadAdTimingBannerAd", " errorCode=" + errorCode);
                            // Every error code becomes NO_FILL for the callback.
                            callbackRef.onAdFailed(TimingBannerAd.this, StatusCode.NO_FILL);
                        }

                    });
                    banner.loadAd();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }
    /**
     * Class name loaded by checkLoadAdEnv to detect the banner SDK.
     */
    private static final String AIMING_BANNER_PACKAGE_NAME = "com.norlanex.mdt.sdk.ad.bannerad.BannerAdView";

    @Override
    @SuppressWarnings("unused")
    public boolean checkLoadAdEnv(Context context) {
        // Any Throwable from the lookup makes the environment check return false.
        try {
            Class checkClass = Class.forName(AIMING_BANNER_PACKAGE_NAME);
            LogUtil.info(this.getPosition(), "loadAdTimingBannerAd", AIMING_BANNER_PACKAGE_NAME, ", ", checkClass.getName());
        } catch (Throwable e) {
            LogUtil.error(this.getPosition(), "loadAdTimingBannerAd", AIMING_BANNER_PACKAGE_NAME, " not exist!");
            return false;
        }
        return true;
    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void destroy() {
        // Posted to the main thread like the load. The null check lets destroy run before a load
        // or more than once.
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
            }
        });
    }

    @Override
    public Object getAd() {
        return bannerAd;
    }
}
