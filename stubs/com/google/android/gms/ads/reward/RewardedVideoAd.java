/*
 * Stand-in for the Google Mobile Ads SDK's rewarded video ad (the shared instance that
 * MobileAds.getRewardedVideoAdInstance hands out). A load answers through the listener later on
 * the main looper (no fill when the ad unit id is empty). show() puts the video screen up
 * (opened, started); the video plays for VIDEO_MS and then earns the reward; tapping it leaves
 * the app through the ad; closing it reports closed. An ad is shown once.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import stub.ads.AdScreen;

public final class RewardedVideoAd {
	/**
	 * Fixed here, while the SDK's videos run as long as the served creative.
	 */
	public static final long VIDEO_MS = 15_000;
	private static final int ERROR_CODE_NO_FILL = 3;
	private static RewardedVideoAd instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private RewardedVideoAdListener listener;
	private boolean loaded;

	private RewardedVideoAd() {
	}

	/** Used by MobileAds.getRewardedVideoAdInstance: one shared instance, bound to the latest context. */
	public static synchronized RewardedVideoAd getInstance(Context context) {
		if (instance == null) {
			instance = new RewardedVideoAd();
		}
		instance.context = context;
		return instance;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener l) {
		listener = l;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		load(adUnitId);
	}

	public void loadAd(String adUnitId, PublisherAdRequest request) {
		load(adUnitId);
	}

	private void load(final String adUnitId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (adUnitId == null || adUnitId.isEmpty()) {
					listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
				} else {
					loaded = true;
					listener.onRewardedVideoAdLoaded();
				}
			}
		});
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		final RewardedVideoAdListener l = listener;
		final Runnable completed = new Runnable() {
			@Override
			public void run() {
				l.onRewarded(new RewardItem());
			}
		};
		new AdScreen(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				l.onRewardedVideoAdLeftApplication();
			}
		}, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				handler.removeCallbacks(completed);
				l.onRewardedVideoAdClosed();
			}
		}).show();
		l.onRewardedVideoAdOpened();
		l.onRewardedVideoStarted();
		handler.postDelayed(completed, VIDEO_MS);
	}

	public void destroy(Context context) {
		listener = null;
		loaded = false;
	}
}
