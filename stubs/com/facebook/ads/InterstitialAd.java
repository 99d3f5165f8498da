/*
 * Stand-in for the Audience Network SDK's interstitial. A load answers through the listener later on
 * the main looper (no fill when the placement id is empty). show() puts the ad screen up (displayed,
 * impression); tapping it is a click; closing it reports dismissed. An ad is shown once.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stub.ads.AdScreen;

public class InterstitialAd implements Ad {
	private final Context context;
	private final String placementId;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener l) {
		listener = l;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null) {
				return;
			}
			if (placementId == null || placementId.isEmpty()) {
				listener.onError(this, AdError.NO_FILL);
			} else {
				loaded = true;
				listener.onAdLoaded(this);
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		final InterstitialAdListener l = listener;
		new AdScreen(context, v -> l.onAdClicked(this), d -> l.onInterstitialDismissed(this)).show();
		l.onInterstitialDisplayed(this);
		l.onLoggingImpression(this);
		return true;
	}

	public void destroy() {
		loaded = false;
		listener = null;
	}
}
