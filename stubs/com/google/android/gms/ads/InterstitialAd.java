/*
 * Stand-in for the Google Mobile Ads SDK's interstitial. A load answers through the AdListener later
 * on the main looper (no fill when the ad unit id is empty). show() puts the ad screen up
 * (onAdOpened); tapping it leaves the app through the ad (onAdLeftApplication); closing it reports
 * onAdClosed. An ad is shown once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stub.ads.AdScreen;

public final class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			// A missing ad unit id gives no fill here, while the SDK's loadAd throws
			// IllegalStateException for it.
			if (adUnitId == null || adUnitId.isEmpty()) {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			} else {
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		new AdScreen(context, v -> listener.onAdLeftApplication(), d -> listener.onAdClosed()).show();
		listener.onAdOpened();
	}
}
