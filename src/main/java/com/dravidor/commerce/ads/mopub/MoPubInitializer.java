/*
 * Starts the MoPub SDK at most once per process and only logs when it finishes.
 */
package com.dravidor.commerce.ads.mopub;

import android.content.Context;

import com.dravidor.log.LogUtil;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

/**
 * Initialises the MoPub SDK once, with the ad unit id of the first load.
 */
class MoPubInitializer {
	private static boolean started;

	static void init(Context context, String adUnitId) {
		if (started || MoPub.isSdkInitialized()) {
			return;
		}
		// The flag is set before the SDK call, so a second load that arrives before initialisation
		// finishes also returns early, and its ad unit id is never used.
		started = true;
		MoPub.initializeSdk(context, new SdkConfiguration.Builder(adUnitId).build(), new SdkInitializationListener() {
			@Override
			public void onInitializationFinished() {
				LogUtil.info("MoPub SDK initialized");
			}
		});
	}
}
