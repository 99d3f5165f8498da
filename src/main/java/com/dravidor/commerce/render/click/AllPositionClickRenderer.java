/*
 * Uses mask 16 alone, so no single part is registered and the whole layout becomes the
 * call-to-action view.
 */
package com.dravidor.commerce.render.click;

import android.view.ViewGroup;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

/**
 * Every position of the ad is clickable: adView is an AllPositionContainer holding the app's layout.
 */
public class AllPositionClickRenderer extends BaseClickRenderer {
    public AllPositionClickRenderer(ViewGroup adView, NativeAdViewBinder binder, Object nativeAd) {
        super(adView, binder, nativeAd, WHOLE);
    }
}
