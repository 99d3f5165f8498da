/*
 * AdMob callback for a native ad that has loaded for one instance. It caches the ad object with
 * AdMobProvider under the instance's ad unit id, then builds an AdInfo from the ad's headline,
 * body and call to action and hands it to NativeManager. iconUrl is never set, so it stays null.
 */
package com.pelderix.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.NativeManager;
import com.norlanex.mdt.sdk.bean.AdInfo;

/**
 * Receives a loaded AdMob native ad: keeps it for AdMobProvider.showNative and reports the
 * instance ready with its texts. Failures and clicks arrive through AdMobAdListener.
 */
public class AdMobNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

	private AdInstance placement;

	AdMobNativeAdListener(AdInstance placement) {
		this.placement = placement;
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
		// Keyed by ad unit id, so a later load for the same unit replaces this entry.
		AdMobProvider.getInstance().cacheNativeAd(placement.getAdUnitId(), ad);
		AdInfo info = new AdInfo();
		info.setTitle(ad.getHeadline());
		info.setDescription(ad.getBody());
		info.setCallToAction(ad.getCallToAction());
		info.setType(1);
		NativeManager.getInstance().cacheAd(placement, info);
	}
}
