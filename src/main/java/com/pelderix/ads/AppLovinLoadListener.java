/*
 * Routes one AppLovin load result to the SDK's controllers by the bound instance's priority: 4
 * goes to the interstitial side, 2 to VideoWorkflow, and any other priority is ignored on success.
 * The listener is tied to one AdInstance at construction, and the only shared state is in the
 * singletons it calls.
 */
package com.pelderix.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;
import com.norlanex.mdt.sdk.util.Logger;

/**
 * AppLovin load result for one instance. An interstitial (type 4) is stored through
 * AppLovinProvider.cacheAd; a rewarded ad (type 2) stays in its incentivized object and is only
 * reported ready.
 */
public class AppLovinLoadListener implements AppLovinAdLoadListener {

	private AdInstance placement;

	AppLovinLoadListener(AdInstance placement) {
		this.placement = placement;
	}

	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		if (placement.getPriority() == 4) {
			AppLovinProvider.getInstance().cacheAd(placement, appLovinAd);
		} else if (placement.getPriority() == 2) {
			VideoWorkflow.getInstance().onInstanceReady(placement);
		}
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		// The error is logged before the priority check, so a failure leaves a log entry even when
		// no controller is told about it.
		Logger.logInstanceError(placement, errorCode + "");
		if (placement.getPriority() == 4) {
			InterstitialManager.getInstance().onInstanceFailed(placement);
		} else if (placement.getPriority() == 2) {
			VideoWorkflow.getInstance().onInstanceFailed(placement);
		}
	}
}
