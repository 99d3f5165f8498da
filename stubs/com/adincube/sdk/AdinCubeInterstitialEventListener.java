/*
 * Stand-in for the AdinCube SDK's interstitial listener.
 */
package com.adincube.sdk;

public interface AdinCubeInterstitialEventListener {
	void onInterstitialError();

	void onInterstitialCached();

	void onInterstitialShown();

	void onInterstitialDismissed();

	void onInterstitialClosed();

	void onInterstitialClicked();
}
