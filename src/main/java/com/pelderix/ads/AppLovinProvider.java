/*
 * Adapts the AppLovin SDK for interstitial (priority 4) and rewarded (priority 2) instances
 * through one singleton. init must run first, because loadAd dereferences appLovinSdk without a
 * check. Interstitials are loaded by zone id through the ad service, and they become showable once
 * cacheAd stores the ad in readyAds and tells InterstitialManager. Each rewarded ad unit id keeps
 * one incentivized interstitial, which is preloaded and shown directly. hasAd reads the same maps
 * that loadAd and cacheAd fill.
 */
package com.pelderix.ads;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.util.Logger;

public class AppLovinProvider implements com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdAdapter,
		com.norlanex.mdt.sdk.ad.videoad.VideoAdAdapter {

	private static final AppLovinProvider instance = new AppLovinProvider();

	private boolean initialized = false;

	/**
	 * One dialog serves every interstitial unit. showAd binds its click and display listeners to
	 * the instance being shown.
	 */
	private AppLovinInterstitialAdDialog interstitialDialog;

	private Map<String, AppLovinAd> readyAds = new ConcurrentHashMap<>();

	private Map<String, AppLovinIncentivizedInterstitial> incentivizedAds = new ConcurrentHashMap<>();

	private AppLovinSdk appLovinSdk;

	private AppLovinProvider() {

	}

	public static AppLovinProvider getInstance() {
		return instance;
	}

	@Override
	public void init(Context context, String appKey) {
		// Only the application context reaches the SDK here, both for the settings and for the
		// instance.
		appLovinSdk = AppLovinSdk.getInstance(appKey, new AppLovinSdkSettings(
				context.getApplicationContext()), context.getApplicationContext());

		if (appLovinSdk == null) {
			Logger.warn("empty appLovinSdk");
			return;
		}
		appLovinSdk.initializeSdk();
		initialized = true;
	}

	@Override
	public boolean isInitialized() {
		return appLovinSdk != null && initialized;
	}

	@Override
	public void loadAd(Context context, AdInstance instance) {
		if (instance.getPriority() == 4) {
			appLovinSdk.getAdService().loadNextAdForZoneId(instance.getAdUnitId(),
					new AppLovinLoadListener(instance));
			// The dialog is created on the first interstitial load. Until then, showAd returns
			// early and hasAd reports false.
			if (this.interstitialDialog == null) {
				this.interstitialDialog = AppLovinInterstitialAd.create(
						this.appLovinSdk, context.getApplicationContext());
			}
		} else if (instance.getPriority() == 2) {
			AppLovinIncentivizedInterstitial incentivizedInterstitial = this.incentivizedAds
					.get(instance.getAdUnitId());
			if (incentivizedInterstitial == null) {
				incentivizedInterstitial = AppLovinIncentivizedInterstitial
						.create(instance.getAdUnitId(), appLovinSdk);
				this.incentivizedAds.put(instance.getAdUnitId(),
						incentivizedInterstitial);
			}
			// Each preload reuses the cached object for the unit and passes a new load listener
			// bound to the current instance.
			incentivizedInterstitial.preload(new AppLovinLoadListener(instance));
		}
	}

	@Override
	public void showAd(Context context, AdInstance instance) {
		if (instance.getPriority() == 4) {
			AppLovinAd ad = this.readyAds.get(instance.getAdUnitId());
			if (this.interstitialDialog == null || ad == null) {
				return;
			}
			// The ready ad is removed only after showAndRender, so hasAd stays false for this unit
			// until cacheAd stores another.
			this.interstitialDialog.setAdClickListener(new AppLovinClickListener(instance));
			this.interstitialDialog.setAdDisplayListener(new AppLovinDisplayListener(instance));
			this.interstitialDialog.showAndRender(ad);
			readyAds.remove(instance.getAdUnitId());
		} else if (instance.getPriority() == 2) {
			AppLovinIncentivizedInterstitial incentivizedInterstitial = this.incentivizedAds
					.get(instance.getAdUnitId());
			// The incentivized object stays in the map after show, so the next loadAd preloads
			// that same object again. The second show argument is passed as null.
			if (incentivizedInterstitial != null) {
				incentivizedInterstitial.show(context,null,
						new AppLovinVideoListener(instance),
						new AppLovinDisplayListener(instance),
						new AppLovinClickListener(instance));
			}
		}
	}

	@Override
	public boolean hasAd(AdInstance instance) {
		if (instance.getPriority() == 4) {
			AppLovinAd ad = this.readyAds.get(instance.getAdUnitId());
			if (ad == null || this.interstitialDialog == null) {
				return false;
			} else {
				return true;
			}
		} else if (instance.getPriority() == 2) {
			AppLovinIncentivizedInterstitial incentivizedInterstitial = this.incentivizedAds
					.get(instance.getAdUnitId());
			// Rewarded readiness comes from isAdReadyToDisplay on the cached object.
			if (this.appLovinSdk == null || incentivizedInterstitial == null ||
					!incentivizedInterstitial.isAdReadyToDisplay()) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getMediationId() {
		return 7;
	}

	/**
	 * This is the only writer of readyAds. A later ad for the same unit replaces the earlier one
	 * before the ready notice goes out.
	 */
	public void cacheAd(AdInstance instance, AppLovinAd ad) {
		this.readyAds.put(instance.getAdUnitId(), ad);
		InterstitialManager.getInstance().onInstanceReady(instance);
	}
}
