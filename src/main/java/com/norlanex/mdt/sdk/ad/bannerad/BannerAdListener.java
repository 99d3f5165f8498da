/*
 * Banner events for one placement; failures carry an error code.
 */
package com.norlanex.mdt.sdk.ad.bannerad;

/** Banner callbacks, on the UI thread. */
public interface BannerAdListener {
    void onAdReady();

    void onAdClicked();

    void onAdFailed(int errorCode);
}
