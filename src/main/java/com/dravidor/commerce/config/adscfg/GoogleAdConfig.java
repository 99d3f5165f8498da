/*
 * Settings read through AdsConfigTrs.mGoogleAdConfig: a binder fixed at construction, plus a
 * public banner size, content URL and image-URL flag that stay null or false until set.
 */
package com.dravidor.commerce.config.adscfg;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;
import com.google.android.gms.ads.AdSize;

public class GoogleAdConfig {
    public AdSize mBannerSize;
    public String mContentUrl;
    public boolean mReturnUrlsForImageAssets;

    private final NativeAdViewBinder nativeConfig;

    public GoogleAdConfig(NativeAdViewBinder nativeConfig) {
        this.nativeConfig = nativeConfig;
    }

    public NativeAdViewBinder getNativeConfig() {
        return nativeConfig;
    }
}
