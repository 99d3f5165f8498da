/*
 * Mask 14 (2 | 4 | 8): the icon, media view and button are registered, while the title and body
 * are only filled.
 */
package com.dravidor.commerce.render.click;

import android.view.ViewGroup;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

/**
 * The picture, the button and the icon are clickable.
 */
public class PicButtonIconClickRenderer extends BaseClickRenderer {
    public PicButtonIconClickRenderer(ViewGroup adView, NativeAdViewBinder binder, Object nativeAd) {
        super(adView, binder, nativeAd, PIC | BUTTON | ICON);
    }
}
