/*
 * Forwards the rewarded-ad load outcome for one instance to VideoWorkflow. A load marks the
 * instance ready; a failure logs the error code as text and then marks it failed.
 */
package com.pelderix.ads;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;
import com.norlanex.mdt.sdk.util.Logger;

/**
 * Rewarded-ad load callback that reports the instance passed in from loadAd to VideoWorkflow.
 */
public class AdMobRewardedLoadCallback extends RewardedAdLoadCallback {

	private AdInstance placement;

	AdMobRewardedLoadCallback(AdInstance placement) {
		this.placement = placement;
	}

	@Override
	public void onRewardedAdLoaded() {
		VideoWorkflow.getInstance().onInstanceReady(placement);
	}

	@Override
	public void onRewardedAdFailedToLoad(int errorCode) {
		Logger.logInstanceError(placement, errorCode + "");
		VideoWorkflow.getInstance().onInstanceFailed(placement);
	}
}
