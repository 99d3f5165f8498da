/*
 * Stand-in for the AppLovin SDK's rewarded (incentivized) interstitial for one zone. preload answers
 * through the listener later on the main looper (no fill when the zone id is empty); show plays the
 * ad once as the interstitial dialog does.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
	private final String zoneId;
	private final AppLovinSdk sdk;
	private AppLovinAd ad;

	private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
		this.zoneId = zoneId;
		this.sdk = sdk;
	}

	public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
		return new AppLovinIncentivizedInterstitial(zoneId, sdk);
	}

	public void preload(final AppLovinAdLoadListener listener) {
		sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd received) {
				ad = received;
				listener.adReceived(received);
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				listener.failedToReceiveAd(errorCode);
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	/** rewardListener: the stand-in grants no server-side reward, so it is not used. */
	public void show(Context context, Object rewardListener, AppLovinAdVideoPlaybackListener video,
			AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
		if (ad == null) {
			return;
		}
		AppLovinAd shown = ad;
		ad = null;
		AppLovinInterstitialAdDialog.show(context, shown, video, display, click);
	}
}
