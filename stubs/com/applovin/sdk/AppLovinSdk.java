/*
 * Stand-in for the AppLovin SDK's entry point: one instance per SDK key.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
	private static final Map<String, AppLovinSdk> instances = new HashMap<>();
	private final AppLovinAdService adService = new AppLovinAdService();

	private AppLovinSdk() {
	}

	public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
		AppLovinSdk sdk = instances.get(sdkKey);
		if (sdk == null) {
			sdk = new AppLovinSdk();
			instances.put(sdkKey, sdk);
		}
		return sdk;
	}

	/** The instance keyed by the app's manifest key (the stand-in has no manifest key: ""). */
	public static AppLovinSdk getInstance(Context context) {
		return getInstance("", null, context);
	}

	public static void initializeSdk(Context context) {
		getInstance(context).initializeSdk();
	}

	/**
	 * Does nothing here; the real SDK starts its initialization in this call.
	 */
	public void initializeSdk() {
	}

	public AppLovinAdService getAdService() {
		return adService;
	}
}
