/*
 * Stand-in for the Google Mobile Ads SDK's rewarded ad. A load answers through its load callback
 * later on the main looper (no fill when the ad unit id is empty). show() puts the video screen up
 * (opened); the video ends on the next main-looper turn and earns the reward; closing the screen
 * reports closed. An ad is shown once.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import stub.ads.AdScreen;

public class RewardedAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private boolean loaded;

	public RewardedAd(Context context, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
		handler.post(() -> {
			if (adUnitId == null || adUnitId.isEmpty()) {
				callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			} else {
				loaded = true;
				callback.onRewardedAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show(Activity activity, final RewardedAdCallback callback) {
		if (!loaded) {
			return;
		}
		loaded = false;
		final Runnable ended = () -> callback.onUserEarnedReward(new RewardItem());
		new AdScreen(activity, null, d -> {
			handler.removeCallbacks(ended);
			callback.onRewardedAdClosed();
		}).show();
		callback.onRewardedAdOpened();
		// The reward comes at once here, while the SDK grants it only after the user has watched
		// enough of the ad.
		handler.post(ended);
	}
}
