/*
 * Handles AppLovin display and hide events for one instance. On display it sends an impression
 * report to the "/at/impr" path, carrying the request id read from the ad, the literal 6 as a
 * string, the app key and the instance id. It then passes DanmakuManager the same request id.
 */
package com.pelderix.ads;

import com.admuing.danmaku.DanmakuManager;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import org.json.JSONObject;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;

public class AppLovinDisplayListener implements AppLovinAdDisplayListener {

	private AdInstance placement;

	AppLovinDisplayListener(AdInstance placement) {
		this.placement = placement;
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		String requestId = AppLovinAdUtil.getRequestId(appLovinAd);
		// An empty JSONObject is passed as the report body.
		AdReport.sendReport(new JSONObject(), "/at/impr",
				requestId, Integer.toString(6),
				placement.getAppKey(), placement.getInstanceId());
		DanmakuManager.getInstance().onAdDisplayed(placement,
				7, requestId);
	}

	/**
	 * DanmakuManager is told first. Then the close goes to VideoWorkflow (type 2) or
	 * InterstitialManager (type 4).
	 */
	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		DanmakuManager.getInstance().onAdHidden(placement);
		if (placement.getPriority() == 2) {
			VideoWorkflow.getInstance().notifyClosed(placement.getAppKey());
		} else if (placement.getPriority() == 4) {
			InterstitialManager.getInstance().notifyClosed(placement.getAppKey());
		}
	}
}
