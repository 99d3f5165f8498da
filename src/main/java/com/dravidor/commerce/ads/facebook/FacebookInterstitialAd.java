/*
 * Facebook interstitial adapter. On the main thread, loadAdbean creates an InterstitialAd for the
 * configured unit, attaches a listener that forwards SDK events to the AdCallback, and starts the
 * load. The field interstitialAd is set only in onAdLoaded. Until then, show and destroy do
 * nothing and getAd returns null.
 */
package com.dravidor.commerce.ads.facebook;

import android.content.Context;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsInterstitialAd;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAd extends AbsInterstitialAd {

    /**
     * Null until onAdLoaded, and null again after destroy.
     */
    private InterstitialAd interstitialAd;

    public FacebookInterstitialAd(AdConfigWrapper adConfigWrapper) {
        super(adConfigWrapper);
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callback) {

        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The ad is kept in a local until onAdLoaded, so a failed load leaves the field as
                // it was.
                InterstitialAd interstitial = new InterstitialAd(mAdContext, getAdUnitId());
                interstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        callback.onAdShown(FacebookInterstitialAd.this);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        callback.onAdClosed(FacebookInterstitialAd.this);
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        LogUtil.error(getPosition(), "loadFaceBookInterstitialAd", error.getErrorCode() + " ", error.getErrorMessage());
                        // Every SDK error is reported as NO_FILL, whereas an exception thrown by
                        // loadAd below is reported as RUNTIME_EXCEPTION carrying the throwable.
                        callback.onAdFailed(FacebookInterstitialAd.this, StatusCode.NO_FILL);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The cast relies on the loaded Ad being the InterstitialAd that
                        // registered this listener.
                        interstitialAd = (InterstitialAd) ad;
                        callback.onAdLoaded(FacebookInterstitialAd.this);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        callback.onAdClicked(FacebookInterstitialAd.this);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Impressions are only logged; onAdShown comes from
                        // onInterstitialDisplayed instead.
                        LogUtil.error(getPosition(), "loadFaceBookInterstitialAd", "onLoggingImpression");
                    }
                });
                // An exception thrown directly by loadAd is logged and ends the load with
                // onAdFailed.
                try {
                    interstitial.loadAd();
                }catch (Exception exception){
                    LogUtil.error(getPosition(), "loadFaceBookInterstitialAd", exception.getMessage());
                    callback.onAdFailed(FacebookInterstitialAd.this, StatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(exception));
                }

            }
        });
    }

    @Override
    public boolean checkLoadAdEnv(Context context) {
        try {
            // The reflective lookup only checks that the SDK class can be loaded; any Throwable
            // yields false.
            Class<?> facebookClass = Class.forName("com.facebook.ads.InterstitialAd");
            LogUtil.info(getPosition(), "loadFaceBookInterstitialAd", "com.facebook.ads.InterstitialAd", ", ", facebookClass.getName());
            return true;
        } catch (Throwable throwable) {
            LogUtil.error(getPosition(), "loadFaceBookInterstitialAd", "com.facebook.ads.InterstitialAd", " not exist!");
            return false;
        }
    }

    @Override
    public void destroy() {
        // The SDK object is destroyed and the field cleared, so show then does nothing and getAd
        // returns null.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public Object getAd() {
        return interstitialAd;
    }
}
