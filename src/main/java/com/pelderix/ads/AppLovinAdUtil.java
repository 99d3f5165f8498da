/*
 * Turns an AppLovin ad into the request id text that the ads code reports for it.
 */
package com.pelderix.ads;

import com.applovin.sdk.AppLovinAd;

final class AppLovinAdUtil {

	private AppLovinAdUtil() {
	}

	/**
	 * The ad's id number as text; null without an ad.
	 */
	static String getRequestId(AppLovinAd ad) {
		return ad == null ? null : String.valueOf(ad.getAdIdNumber());
	}
}
