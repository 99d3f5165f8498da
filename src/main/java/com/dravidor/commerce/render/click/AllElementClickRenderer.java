/*
 * Registers the title, body, icon, picture and button as separate click targets, with mask 15, but
 * not the layout as a whole.
 */
package com.dravidor.commerce.render.click;

import android.view.ViewGroup;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

/**
 * Every element (title, body, icon, picture, button) is clickable.
 */
public class AllElementClickRenderer extends BaseClickRenderer {
    public AllElementClickRenderer(ViewGroup adView, NativeAdViewBinder binder, Object nativeAd) {
        super(adView, binder, nativeAd, TEXT | ICON | PIC | BUTTON);
    }
}
