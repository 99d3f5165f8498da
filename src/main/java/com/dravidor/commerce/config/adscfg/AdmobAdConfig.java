/*
 * Settings read through AdsConfigTrs.mAdmobAdConfig: a native view binder fixed at construction
 * and a freely settable mReturnUrlsForImageAssets flag, false by default.
 */
package com.dravidor.commerce.config.adscfg;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

public class AdmobAdConfig {
    public boolean mReturnUrlsForImageAssets;

    private final NativeAdViewBinder nativeConfig;

    public AdmobAdConfig(NativeAdViewBinder nativeConfig) {
        this.nativeConfig = nativeConfig;
    }

    public NativeAdViewBinder getNativeConfig() {
        return nativeConfig;
    }
}
