/*
 * Reports an AppLovin ad click for one instance. Rewarded instances (priority 2) go to
 * VideoWorkflow.onAdClicked and interstitials (priority 4) go to
 * InterstitialManager.notifyClicked, each with the app key, the instance id and the literal 6.
 * Other priorities are ignored.
 */
package com.pelderix.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;

public class AppLovinClickListener implements AppLovinAdClickListener {

	private AdInstance placement;

	AppLovinClickListener(AdInstance placement) {
		this.placement = placement;
	}

	@Override
	public void adClicked(AppLovinAd appLovinAd) {
		if (placement.getPriority() == 2) {
			VideoWorkflow.getInstance().onAdClicked(placement.getAppKey(),
					placement.getInstanceId(), 6);
		} else if (placement.getPriority() == 4) {
			InterstitialManager.getInstance().notifyClicked(placement.getAppKey(), placement.getInstanceId(), 6);
		}
	}
}
