/*
 * Loads a native ad from the imported mdt SDK on the main thread. Each load creates a fresh
 * AimingNativeAdHolder, applies the native config, and creates a NativeAd for the ad unit. That
 * NativeAd is attached to the holder before the load starts. On ready, the ad info goes into the
 * holder, the base class is marked loaded and given the holder, and the callback reports success.
 * destroy releases the SDK ad.
 */
package com.dravidor.commerce.ads.aiming;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.NativeAdBase;
import com.dravidor.commerce.ads.NativeAdInterface;
import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.config.adscfg.AdTimingAdConfig;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.bean.AdInfo;

import java.util.List;

public class TimingNativeAd extends NativeAdBase {

    /**
     * Created anew on every load and cleared by destroy.
     */
    private NativeAd nativeAd;

    /**
     * Holds both the SDK ad and its AdInfo; a new holder replaces the old one on each load.
     */
    private AimingNativeAdHolder adHolder;

    private static final String AIMING_NATIVE_PACKAGE_NAME = "com.norlanex.mdt.sdk.ad.nativead.NativeAd";

    public TimingNativeAd(AdConfigWrapper mAdsConfigWrapper) {
        super(mAdsConfigWrapper);
    }

    @Override
    protected void bindView(ViewGroup viewGroup, List<View> clickViews,
                            NativeAdInterface nativeAd, NativeAdViewBinder viewBinder) {

    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callbackRef) {
        LogUtil.error("AdTimingNativeAd", "loadAdbean ");
        ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adHolder = new AimingNativeAdHolder();
                AdTimingAdConfig adTimingAdConfig = mAdsConfigWrapper.getAdsConfig().mAdTimingAdConfig;
                // When the config has no section for this SDK, nativeConfig is null and
                // setNativeConfig receives null.
                nativeConfig = (adTimingAdConfig != null) ? adTimingAdConfig.getNativeConfig() : null;
                setNativeConfig(nativeConfig);

                nativeAd = new NativeAd(getAdUnitId());
                nativeAd.setListener(new NativeAdListener() {
                    @Override
                    public void onAdReady(AdInfo info) {
                        // The info is filled in first, so the holder is complete when it reaches
                        // setAdHolder. Both steps happen before onAdLoaded, so listeners see a
                        // loaded state.
                        adHolder.setInfo(info);
                        setLoaded();
                        setAdHolder(adHolder);
                        callbackRef.onAdLoaded(TimingNativeAd.this);
                        LogUtil.error(getPosition(), "loadAdTimingNativeAd", "onAdReady ");
                    }

                    @Override//广告点击时触发
                    public void onAdClicked() {
                        callbackRef.onAdClicked(TimingNativeAd.this);
                        LogUtil.error(getPosition(), "loadAdTimingNativeAd", "onAdClicked ");
                    }

                    @Override//错误信息
                    public void onAdFailed(int errorCode) {
                        LogUtil.error(getPosition(), "loadAdTimingNativeAd errorCode =" + errorCode);
                        // Any error code is reported as NO_FILL.
                        callbackRef.onAdFailed(TimingNativeAd.this, StatusCode.NO_FILL);
                    }
                });
                // The SDK ad is attached to the holder before loadAd, so the holder already
                // references it when onAdReady fills in the info.
                adHolder.setNativeAd(nativeAd);
                nativeAd.loadAd(mAdContext.getContext());
            }
        });
    }


    @Override
    @SuppressWarnings("unused")
    public boolean checkLoadAdEnv(Context context) {
        try {
            Class checkClass = Class.forName(AIMING_NATIVE_PACKAGE_NAME);
            LogUtil.info(this.getPosition(), "loadAdTimingNativeAd", AIMING_NATIVE_PACKAGE_NAME, ", ", checkClass.getName());
        } catch (Throwable e) {
            LogUtil.error(this.getPosition(), "loadAdTimingNativeAd", AIMING_NATIVE_PACKAGE_NAME, " not exist!");
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        // The null check lets destroy run before a load or twice; the field is cleared so a second
        // call does nothing.
        if(nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
