/*
 * Native contract that a mediation adapter implements. showNative fills the app's NativeAdView for
 * an instance, while destroyNative receives the NativeAd instead of the view.
 */
package com.norlanex.mdt.sdk.ad.nativead;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.mediation.AdAdapter;

public interface NativeAdAdapter extends AdAdapter {
    /** Fills the app's view with the loaded ad's assets and click handling. */
    void showNative(AdInstance instance, NativeAdView view);

    void destroyNative(AdInstance instance, NativeAd nativeAd);
}
