/*
 * Holds only a placement id. Every call forwards to the NativeManager singleton under that id, so
 * NativeAd objects with equal ids address the same placement there.
 */
package com.norlanex.mdt.sdk.ad.nativead;

import android.content.Context;

import com.norlanex.mdt.sdk.adcontrol.NativeManager;

/** Public native ad (ad type 1) for one placement; render it with NativeAdView.setNativeAd. */
public class NativeAd {
    private final String placementId;

    public NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setListener(NativeAdListener listener) {
        NativeManager.getInstance().setListener(placementId, listener);
    }

    public void loadAd(Context context) {
        // This object is registered for the placement before the load is requested with ad type 1.
        NativeManager.getInstance().setCallback(placementId, this);
        NativeManager.getInstance().loadAd(context, placementId, 1);
    }

    /** Tears the placement down: the rendered ad is destroyed and the listener dropped. */
    public void destroy() {
        NativeManager.getInstance().destroyPlacement(placementId);
    }
}
