/*
 * Stand-in for the Google Mobile Ads SDK's entry point.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
	private MobileAds() {
	}

	/**
	 * Does nothing here, unlike the SDK, which starts itself.
	 */
	public static void initialize(Context context, String applicationCode) {
	}

	public static void initialize(Context context) {
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return RewardedVideoAd.getInstance(context);
	}
}
