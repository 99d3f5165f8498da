/*
 * Stateless singleton facade. The listener goes to InterstitialAdDispatcher, where one listener
 * serves every placement. Loading, readiness and showing go to InterstitialManager, and both load
 * and show pass ad type 4.
 */
package com.norlanex.mdt.sdk.ad.interstitialad;

import android.content.Context;

import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;

/** Public interstitial API (ad type 4). */
public final class InterstitialAd {
    private static final InterstitialAd INSTANCE = new InterstitialAd();

    private InterstitialAd() {
    }

    public static InterstitialAd getInstance() {
        return INSTANCE;
    }

    public void setListener(InterstitialAdListener listener) {
        InterstitialAdDispatcher.getInstance().setListener(listener);
    }

    public void loadAd(Context context, String placementId) {
        InterstitialManager.getInstance().loadAd(context, placementId, 4);
    }

    public boolean isReady(String placementId) {
        return InterstitialManager.getInstance().isReady(placementId);
    }

    public void showAd(Context context, String placementId) {
        InterstitialManager.getInstance().showAd(context, placementId, 4);
    }
}
