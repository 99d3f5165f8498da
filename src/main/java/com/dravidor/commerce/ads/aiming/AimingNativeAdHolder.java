/*
 * Plain mutable container pairing an SDK NativeAd with its AdInfo; AimingNativeAdWrap reads the
 * AdInfo from it once, when the wrapper is built.
 */
package com.dravidor.commerce.ads.aiming;

import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.bean.AdInfo;

public class AimingNativeAdHolder {

    private NativeAd nativeAd;
    private AdInfo info;

    public NativeAd getNativeAd() { return nativeAd; }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public AdInfo getInfo() { return info; }

    public void setInfo(AdInfo info) {
        this.info = info;
    }
}
