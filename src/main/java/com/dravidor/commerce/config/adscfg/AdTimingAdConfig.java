/*
 * Per-network settings object for AdsConfigTrs.mAdTimingAdConfig; it carries only the native view
 * binder, fixed at construction.
 */
package com.dravidor.commerce.config.adscfg;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

public class AdTimingAdConfig {
    private final NativeAdViewBinder nativeConfig;

    public AdTimingAdConfig(NativeAdViewBinder nativeConfig) {
        this.nativeConfig = nativeConfig;
    }

    public NativeAdViewBinder getNativeConfig() {
        return nativeConfig;
    }
}
