/*
 * Each call forwards to the BannerManager singleton under this view's placement id; the view holds
 * no other state. loadAd registers this view with the manager before it requests a load with ad
 * type 0.
 */
package com.norlanex.mdt.sdk.ad.bannerad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.norlanex.mdt.sdk.adcontrol.BannerManager;

/** Public banner (ad type 0) for one placement; the loaded banner is shown inside this view. */
public class BannerAdView extends RelativeLayout {
    private final String placementId;

    public BannerAdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdListener listener) {
        BannerManager.getInstance().setListener(placementId, listener);
    }

    public void loadAd() {
        BannerManager.getInstance().setCallback(placementId, this);
        BannerManager.getInstance().loadAd(getContext(), placementId, 0);
    }

    /** Tears the placement down: the banner is removed and the listener dropped. */
    public void destroy() {
        BannerManager.getInstance().destroyPlacement(placementId);
    }
}
