package com.pelderix.ads;

import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import com.norlanex.mdt.core.bean.AdInstance;

/**
 * Rewarded-ad show callback that holds the instance passed in from showAd.
 */
public class AdMobRewardedCallback extends RewardedAdCallback {

	private AdInstance placement;

	AdMobRewardedCallback(AdInstance placement) {
		this.placement = placement;
	}
}
