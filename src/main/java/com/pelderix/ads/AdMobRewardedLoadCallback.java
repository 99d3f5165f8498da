package com.pelderix.ads;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.norlanex.mdt.core.bean.AdInstance;

/**
 * Rewarded-ad load callback that holds the instance passed in from loadAd.
 */
public class AdMobRewardedLoadCallback extends RewardedAdLoadCallback {

	private AdInstance placement;

	AdMobRewardedLoadCallback(AdInstance placement) {
		this.placement = placement;
	}
}
