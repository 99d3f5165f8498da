/*
 * Mask 4: only the media view is registered, and only when the picture placeholder is a ViewGroup.
 */
package com.dravidor.commerce.render.click;

import android.view.ViewGroup;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

/**
 * Only the picture is clickable.
 */
public class PicClickRenderer extends BaseClickRenderer {
    public PicClickRenderer(ViewGroup adView, NativeAdViewBinder binder, Object nativeAd) {
        super(adView, binder, nativeAd, PIC);
    }
}
