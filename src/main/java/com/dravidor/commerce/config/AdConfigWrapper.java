/*
 * Pairs one ad's config with its AdContext; AbstractAd reads both when it is constructed.
 */
package com.dravidor.commerce.config;

import android.content.Context;

import com.dravidor.commerce.base.AdContext;
import com.dravidor.commerce.config.newscfgtr.AdsConfigTrs;

/**
 * What one ad is created from: the app's context (an Activity or any other) and the ad's config.
 */
public class AdConfigWrapper {
    private final AdContext adContext;
    private final AdsConfigTrs adsConfig;

    public AdConfigWrapper(Context context, AdsConfigTrs adsConfig) {
        // The AdContext is built once here, so the Activity check happens when the wrapper is
        // created, and ads made from this wrapper share that context.
        this.adContext = new AdContext(context);
        this.adsConfig = adsConfig;
    }

    public AdContext getAdContext() {
        return adContext;
    }

    public AdsConfigTrs getAdsConfig() {
        return adsConfig;
    }
}
