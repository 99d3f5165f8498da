/*
 * Chooses the concrete ad class for the ad type in the config and starts its load with the
 * caller's listener. load is just createAd followed by loadAd on the result.
 */
package com.dravidor.commerce.ads.aiming;

import com.dravidor.commerce.AdListenr;
import com.dravidor.commerce.base.AdInterface;
import com.dravidor.commerce.base.AdPlatformLoader;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.log.LogUtil;

/**
 * The type Ad loader factory.
 */
public class AdLoaderFactory implements AdPlatformLoader {

    @Override
    public void load(final AdConfigWrapper adsConfig, final AdListenr adListener) {
        AdInterface adInterface = createAd(adsConfig);
        adInterface.loadAd(adListener);
    }

    public AdInterface createAd(final AdConfigWrapper adsConfig) {
        AdInterface adInterface;
        // Types 1 and 5 both give a TimingBannerAd; 2, 3 and 4 give the interstitial, native and
        // video classes respectively.
        switch (adsConfig.getAdsConfig().getAdType()) {
            case 2:
                LogUtil.info("AdSdk decideAdType load AD_TYPE_FULL_SCREEN");
                adInterface = new TimingInterstitialAd(adsConfig);
                break;

            case 3:
                LogUtil.info("AdSdk decideAdType load AD_TYPE_NATIVE");
                adInterface = new TimingNativeAd(adsConfig);
                break;

            case 4:
                LogUtil.info("AdSdk decideAdType load AD_TYPE_VIDEO");
                adInterface = new AimingVideoAd(adsConfig);
                break;

            case 1:
            case 5:
                adInterface = new TimingBannerAd(adsConfig);
                break;

            default:
                // Unknown types return null. load calls loadAd on the result, so it needs a type
                // from the cases above.
                return null;
        }
        return adInterface;
    }
}
