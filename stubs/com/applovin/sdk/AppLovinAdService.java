/*
 * Stand-in for the AppLovin SDK's ad service. A load answers through the listener later on the main
 * looper: an ad, or no fill (204) when the zone id is empty.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
	public static final int NO_FILL = 204;

	AppLovinAdService() {
	}

	public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (zoneId == null || zoneId.isEmpty()) {
				listener.failedToReceiveAd(NO_FILL);
			} else {
				listener.adReceived(new AppLovinAd());
			}
		});
	}

	/**
	 * Size ignored here; the real SDK loads an ad of that size.
	 */
	public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
		loadNextAdForZoneId("default", listener);
	}
}
