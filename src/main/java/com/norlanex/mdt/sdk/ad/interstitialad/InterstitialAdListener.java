/*
 * Interstitial events, each carrying its placement id, because InterstitialAdDispatcher sends
 * every placement's events to this one listener.
 */
package com.norlanex.mdt.sdk.ad.interstitialad;

/** Interstitial callbacks, on the UI thread. */
public interface InterstitialAdListener {
    void onAdReady(String placementId);

    void onAdFailed(String placementId, int errorCode);

    void onAdClosed(String placementId);

    void onAdClicked(String placementId);
}
