/*
 * Stand-in for the Google Mobile Ads SDK's ad listener: a class whose callbacks do nothing until
 * the app overrides them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}

	public void onAdImpression() {
	}
}
