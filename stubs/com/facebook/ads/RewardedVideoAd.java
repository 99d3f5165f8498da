/*
 * Stand-in for the Audience Network SDK's rewarded video. A load answers through the listener later
 * on the main looper (no fill when the placement id is empty). show() puts the video screen up
 * (impression); the video completes on the next main-looper turn; tapping it is a click; closing it
 * reports closed. An ad is shown once.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stub.ads.AdScreen;

public class RewardedVideoAd implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final String placementId;
	private RewardedVideoAdListener listener;
	private boolean loaded;
	private boolean destroyed;

	public RewardedVideoAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(RewardedVideoAdListener l) {
		listener = l;
	}

	public void loadAd() {
		handler.post(() -> {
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

	/**
	 * True only after destroy here; the real SDK also reports an expired ad as invalidated.
	 */
	public boolean isAdInvalidated() {
		return destroyed;
	}

	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		final RewardedVideoAdListener l = listener;
		final Runnable completed = l::onRewardedVideoCompleted;
		new AdScreen(context, v -> l.onAdClicked(this), d -> {
			handler.removeCallbacks(completed);
			l.onRewardedVideoClosed();
		}).show();
		l.onLoggingImpression(this);
		handler.post(completed);
		return true;
	}

	public void destroy() {
		destroyed = true;
		loaded = false;
		listener = null;
	}
}
