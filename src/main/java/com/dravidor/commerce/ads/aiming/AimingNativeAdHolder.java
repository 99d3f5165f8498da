package com.dravidor.commerce.ads.aiming;

/**
 * Plain pair of a native ad and its info. Both are null until their setters are called.
 */
public class AimingNativeAdHolder {

    private com.norlanex.mdt.sdk.ad.nativead.a nativeAd;
    private com.norlanex.mdt.sdk.a.a info;

    public com.norlanex.mdt.sdk.ad.nativead.a getNativeAd() { return nativeAd; }

    public void setNativeAd(com.norlanex.mdt.sdk.ad.nativead.a nativeAd) {
        this.nativeAd = nativeAd;
    }

    public com.norlanex.mdt.sdk.a.a getInfo() { return info; }

    public void setInfo(com.norlanex.mdt.sdk.a.a info) {
        this.info = info;
    }
}
