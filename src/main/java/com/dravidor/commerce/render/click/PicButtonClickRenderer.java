/*
 * Mask 12 (4 | 8): the media view and the button are registered, while the title, body and icon
 * are only filled.
 */
package com.dravidor.commerce.render.click;

import android.view.ViewGroup;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

/**
 * The picture and the button are clickable.
 */
public class PicButtonClickRenderer extends BaseClickRenderer {
    public PicButtonClickRenderer(ViewGroup adView, NativeAdViewBinder binder, Object nativeAd) {
        super(adView, binder, nativeAd, PIC | BUTTON);
    }
}
