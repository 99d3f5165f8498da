/*
 * Callback interface the app implements to follow one placement's rewarded video from load to
 * reward.
 */
package com.norlanex.mdt.sdk.ad.videoad;

/** Rewarded video callbacks, on the UI thread. */
public interface VideoAdListener {
    void onAdReady(String placementId);

    void onAdClicked(String placementId);

    void onAdFailed(String placementId, int errorCode);

    void onAdClosed(String placementId);

    void onAdRewarded(String placementId);
}
