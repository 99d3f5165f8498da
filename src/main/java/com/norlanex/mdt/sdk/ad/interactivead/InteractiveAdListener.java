/*
 * Interactive events, each naming its placement so one listener can serve several placements.
 */
package com.norlanex.mdt.sdk.ad.interactivead;

/** Interactive callbacks, on the UI thread. */
public interface InteractiveAdListener {
    void onAdReady(String placementId);

    void onAdFailed(String placementId, int errorCode);

    void onAdClosed(String placementId);
}
