/*
 * Mask 2: only the icon placeholder is registered, and only when both a placeholder and an ad icon
 * exist.
 */
package com.dravidor.commerce.render.click;

import android.view.ViewGroup;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

/**
 * Only the icon is clickable.
 */
public class IconClickRenderer extends BaseClickRenderer {
    public IconClickRenderer(ViewGroup adView, NativeAdViewBinder binder, Object nativeAd) {
        super(adView, binder, nativeAd, ICON);
    }
}
