/*
 * Receives one ad's lifecycle events as AbstractAd.AdCallback forwards them one to one. The three
 * rewarded-video events carry no ad, so a listener shared by several ads cannot tell which ad sent
 * them.
 */
package com.dravidor.commerce;

import com.dravidor.commerce.base.AdInterface;

/**
 * The app's listener for one ad. Every event an ad reports through its callback arrives here.
 */
public interface AdListenr {

    void onAdLoaded(AdInterface ad);

    void onAdFailed(AdInterface ad, StatusCode code);

    void onAdShown(AdInterface ad);

    void onAdImpression(AdInterface ad);

    void onAdClicked(AdInterface ad);

    void onAdClosed(AdInterface ad);

    void onRewardedVideoStarted();

    void onRewarded();

    void onRewardedVideoAdClosed();

    void onVideoComplete(AdInterface ad);
}
