/*
 * Stand-in for the Chartboost SDK (static API). Caching a location answers through the delegate later
 * on the main looper (no ad found when the location is empty); a cached location is shown once, on an
 * ad screen over the current activity: a tap is a click, closing it a dismiss; a rewarded video
 * completes on the next main-looper turn.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

import stub.ads.AdScreen;

public final class Chartboost {
	public enum CBPIDataUseConsent {
		YES_BEHAVIORAL
	}

	public enum CBMediation {
		CBMediationOther
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<String> interstitials = new HashSet<>();
	private static final Set<String> rewardedVideos = new HashSet<>();
	private static ChartboostDelegate delegate = new ChartboostDelegate() {
	};
	private static Activity activity;

	private Chartboost() {
	}

	/**
	 * Ignored here; the real SDK records the consent.
	 */
	public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
	}

	/**
	 * Only the activity is kept; the real SDK also uses the app id and signature to start its
	 * session.
	 */
	public static void startWithAppId(Activity host, String appId, String appSignature) {
		activity = host;
	}

	public static void setMediation(CBMediation mediation, String version) {
	}

	public static void setShouldRequestInterstitialsInFirstSession(boolean request) {
	}

	public static void setShouldPrefetchVideoContent(boolean prefetch) {
	}

	/**
	 * Ignored here; with it on, the real SDK re-caches ads by itself.
	 */
	public static void setAutoCacheAds(boolean autoCache) {
	}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void onCreate(Activity host) {
		activity = host;
	}

	public static void onStart(Activity host) {
		activity = host;
	}

	public static void cacheInterstitial(final String location) {
		handler.post(() -> {
			if (location == null || location.isEmpty()) {
				delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
			} else {
				interstitials.add(location);
				delegate.didCacheInterstitial(location);
			}
		});
	}

	public static void cacheRewardedVideo(final String location) {
		handler.post(() -> {
			if (location == null || location.isEmpty()) {
				delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
			} else {
				rewardedVideos.add(location);
				delegate.didCacheRewardedVideo(location);
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static void showInterstitial(final String location) {
		if (interstitials.remove(location)) {
			final ChartboostDelegate d = delegate;
			new AdScreen(activity, v -> d.didClickInterstitial(location), s -> d.didDismissInterstitial(location)).show();
		}
	}

	public static void showRewardedVideo(final String location) {
		if (rewardedVideos.remove(location)) {
			final ChartboostDelegate d = delegate;
			final Runnable completed = () -> d.didCompleteRewardedVideo(location, 1);
			new AdScreen(activity, v -> d.didClickRewardedVideo(location), s -> {
				handler.removeCallbacks(completed);
				d.didDismissRewardedVideo(location);
			}).show();
			handler.post(completed);
		}
	}
}
