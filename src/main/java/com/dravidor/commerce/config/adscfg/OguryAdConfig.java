/*
 * Settings read through AdsConfigTrs.mOguryAdConfig; it carries only the native view binder, fixed
 * at construction.
 */
package com.dravidor.commerce.config.adscfg;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

public class OguryAdConfig {
    private final NativeAdViewBinder nativeConfig;

    public OguryAdConfig(NativeAdViewBinder nativeConfig) {
        this.nativeConfig = nativeConfig;
    }

    public NativeAdViewBinder getNativeConfig() {
        return nativeConfig;
    }
}
