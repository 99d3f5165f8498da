/*
 * Singleton between InterstitialManager and the app. It implements the listener interface itself
 * and forwards each event to one listener held in a volatile field. That listener is shared by
 * every placement.
 */
package com.norlanex.mdt.sdk.ad.interstitialad;

import com.norlanex.mdt.sdk.util.Logger;

/**
 * Passes InterstitialManager's events to the listener the app set through InterstitialAd. With no
 * listener set the event is only logged.
 */
public final class InterstitialAdDispatcher implements InterstitialAdListener {
    private static final InterstitialAdDispatcher INSTANCE = new InterstitialAdDispatcher();

    private volatile InterstitialAdListener listener;

    private InterstitialAdDispatcher() {
    }

    public static InterstitialAdDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier listener; passing null brings back log-only delivery.
     */
    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The caller reads the field once, so the null check, the warning and the forward in each
     * callback all use the same listener even if setListener runs meanwhile.
     */
    private InterstitialAdListener listener(String event, String placementId) {
        InterstitialAdListener l = listener;
        if (l == null) {
            Logger.warn("InterstitialAdListener is null, " + event + ", placementId:" + placementId);
        }
        return l;
    }

    @Override
    public void onAdReady(String placementId) {
        InterstitialAdListener l = listener("ready", placementId);
        if (l != null) {
            l.onAdReady(placementId);
        }
    }

    @Override
    public void onAdFailed(String placementId, int errorCode) {
        // The error code is folded into the event text, so it also shows in the warning.
        InterstitialAdListener l = listener("failed " + errorCode, placementId);
        if (l != null) {
            l.onAdFailed(placementId, errorCode);
        }
    }

    @Override
    public void onAdClosed(String placementId) {
        InterstitialAdListener l = listener("closed", placementId);
        if (l != null) {
            l.onAdClosed(placementId);
        }
    }

    @Override
    public void onAdClicked(String placementId) {
        InterstitialAdListener l = listener("clicked", placementId);
        if (l != null) {
            l.onAdClicked(placementId);
        }
    }
}
