/*
 * Stand-in for the Google Mobile Ads SDK's rewarded ad show callback.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
	public void onRewardedAdOpened() {
	}

	public void onRewardedAdClosed() {
	}

	public void onUserEarnedReward(RewardItem reward) {
	}
}
