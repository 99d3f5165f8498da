/*
 * Mask 8: all assets are filled, but only the call-to-action view is registered for clicks.
 */
package com.dravidor.commerce.render.click;

import android.view.ViewGroup;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

/**
 * Only the button is clickable.
 */
public class ButtonClickRenderer extends BaseClickRenderer {
    public ButtonClickRenderer(ViewGroup adView, NativeAdViewBinder binder, Object nativeAd) {
        super(adView, binder, nativeAd, BUTTON);
    }
}
