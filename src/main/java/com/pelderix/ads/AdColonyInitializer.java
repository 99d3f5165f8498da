package com.pelderix.ads;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Map;

/**
 * One-time AdColony setup. initialized is set only after configure returns, so an early return or
 * an exception lets a later call try again.
 */
public class AdColonyInitializer {

	private static boolean initialized = false;

	public static void initialize(Activity activity, String appId) {
		if (initialized) {
			return;
		}

		try {
			// Read the local configuration.
			Config config = ConfigCache.getConfig();
			if (config == null) {
				return;
			}

			Logger.warn("init Adcolony");
			// Collects the zone ids (ad unit ids) of the AdColony instances (mediation id 6). An empty
			// list still calls configure with an empty array.
			ArrayList<String> zoneIds = new ArrayList();
			Map<String, AdInstance> instances = config.getInstances();
			if (instances == null) {
				return;
			}
			for (AdInstance item : instances.values()) {
				if (item != null && item.getMediationId() == 6) {
					zoneIds.add(item.getAdUnitId());
				}
			}
			String[] zoneIdArray = zoneIds.toArray(new String[zoneIds.size()]);
			AdColony.configure(activity, appId, zoneIdArray);
			initialized = true;
		} catch (Exception e) {
			Logger.logException("setupAdcolony error", e);
		}
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
