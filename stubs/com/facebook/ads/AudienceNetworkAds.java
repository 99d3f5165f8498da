/*
 * Stand-in for the Audience Network SDK's initialiser.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
	private AudienceNetworkAds() {
	}

	/**
	 * Empty here; the real call initializes the Audience Network SDK.
	 */
	public static void initialize(Context context) {
	}
}
