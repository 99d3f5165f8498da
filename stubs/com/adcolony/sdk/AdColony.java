/*
 * Stand-in for the AdColony SDK's entry point: configure starts the SDK for an app id and the zones
 * it will serve; getZone returns a configured zone, else null.
 */
package com.adcolony.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class AdColony {
	private static final Map<String, AdColonyZone> zones = new HashMap<>();

	private AdColony() {
	}

	public static boolean configure(Activity activity, String appId, String... zoneIds) {
		if (activity == null || appId == null || appId.isEmpty()) {
			return false;
		}
		for (String id : zoneIds) {
			zones.put(id, new AdColonyZone());
		}
		return true;
	}

	public static AdColonyZone getZone(String zoneId) {
		return zones.get(zoneId);
	}
}
