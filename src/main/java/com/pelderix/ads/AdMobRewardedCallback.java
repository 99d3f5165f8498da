package com.pelderix.ads;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;

/**
 * Rewarded-ad show callback for the instance passed in from showAd: reward and close go to
 * VideoWorkflow.
 */
public class AdMobRewardedCallback extends RewardedAdCallback {

	private AdInstance placement;

	AdMobRewardedCallback(AdInstance placement) {
		this.placement = placement;
	}

	@Override
	public void onUserEarnedReward(RewardItem reward) {
		VideoWorkflow.getInstance().notifyRewarded(placement.getAppKey());
	}

	@Override
	public void onRewardedAdClosed() {
		VideoWorkflow.getInstance().notifyClosed(placement.getAppKey());
	}
}
