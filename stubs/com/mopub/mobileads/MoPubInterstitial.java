/*
 * Stand-in for the MoPub SDK's interstitial. A load answers through the listener later on the main
 * looper (no fill when the ad unit id is empty). show() puts the ad screen up (shown); tapping it is
 * a click; closing it reports dismissed. A loaded ad is shown once.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import stub.ads.AdScreen;

public class MoPubInterstitial {
	private final Activity activity;
	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean ready;
	private boolean destroyed;

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	/**
	 * Keywords are ignored here, unlike MoPub, which sends them with the ad request.
	 */
	public void setKeywords(String keywords) {
	}

	public void setInterstitialAdListener(InterstitialAdListener l) {
		listener = l;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed || listener == null) {
				return;
			}
			if (adUnitId == null || adUnitId.isEmpty()) {
				listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
			} else {
				ready = true;
				listener.onInterstitialLoaded(this);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public boolean show() {
		if (!ready) {
			return false;
		}
		ready = false;
		final InterstitialAdListener l = listener;
		new AdScreen(activity, v -> l.onInterstitialClicked(this), d -> l.onInterstitialDismissed(this)).show();
		l.onInterstitialShown(this);
		return true;
	}

	public void destroy() {
		destroyed = true;
		ready = false;
	}
}
