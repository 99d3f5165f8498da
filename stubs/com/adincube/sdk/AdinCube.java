/*
 * Stand-in for the AdinCube SDK's entry point: its interstitial, rewarded video and native ad
 * services, each a nested class of static calls.
 */
package com.adincube.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stub.ads.AdScreen;

public final class AdinCube {
	private AdinCube() {
	}

	/** Native ads: a load hands the requested number of ads to the listener later on the main looper. */
	public static final class Native {
		private Native() {
		}

		public static void load(Context context, final NativeAdOptions options, final AdinCubeNativeEventListener listener) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					List<NativeAd> ads = new ArrayList<>();
					for (int i = 1; i <= options.nbAds; i++) {
						ads.add(new NativeAd("Sponsored " + i, "Native ad " + i, "Open"));
					}
					listener.onNativeCached(ads);
				}
			});
		}

		public static void destroy(NativeAd ad) {
			ad.destroyed = true;
		}
	}

	/**
	 * Interstitials: init caches one for the Activity and reports it later on the main looper (an
	 * error when the Activity is finishing); show puts the ad screen up on that Activity (shown), a
	 * tap on it is a click, closing it reports dismissed and closed. A cached ad is shown once.
	 */
	public static final class Interstitial {
		private static AdinCubeInterstitialEventListener listener;
		private static Activity cachedFor;

		private Interstitial() {
		}

		public static void setEventListener(AdinCubeInterstitialEventListener l) {
			listener = l;
		}

		public static void init(final Activity activity) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (activity.isFinishing()) {
						listener.onInterstitialError();
					} else {
						cachedFor = activity;
						listener.onInterstitialCached();
					}
				}
			});
		}

		public static boolean isReady(Activity activity) {
			return cachedFor == activity && !activity.isFinishing();
		}

		public static void show(Activity activity) {
			if (!isReady(activity)) {
				return;
			}
			cachedFor = null;
			final AdinCubeInterstitialEventListener l = listener;
			new AdScreen(activity, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					l.onInterstitialClicked();
				}
			}, new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					l.onInterstitialDismissed();
					l.onInterstitialClosed();
				}
			}).show();
			l.onInterstitialShown();
		}
	}

	/**
	 * Rewarded videos: fetch loads one for the Activity and reports it later on the main looper
	 * (loading failed when the Activity is finishing); show puts the video screen up on that Activity
	 * (shown, started), the video plays for VIDEO_MS and then completes, a tap is a click, closing it
	 * reports closed(fully watched).
	 */
	public static final class Rewarded {
		public static final long VIDEO_MS = 15_000;
		private static final Handler handler = new Handler(Looper.getMainLooper());
		private static AdinCubeRewardedEventListener listener;
		private static Activity fetchedFor;

		private Rewarded() {
		}

		public static void setEventListener(AdinCubeRewardedEventListener l) {
			listener = l;
		}

		public static void fetch(final Activity activity) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (activity.isFinishing()) {
						listener.onRewardedVideoLoadingFailed();
					} else {
						fetchedFor = activity;
						listener.onRewardedVideoAdAvailable();
					}
				}
			});
		}

		public static boolean isReady(Activity activity) {
			return fetchedFor == activity && !activity.isFinishing();
		}

		public static void show(Activity activity) {
			if (!isReady(activity)) {
				listener.onRewardedVideoAdNotAvailable();
				return;
			}
			fetchedFor = null;
			final AdinCubeRewardedEventListener l = listener;
			final boolean[] watched = new boolean[1];
			final Runnable completed = new Runnable() {
				@Override
				public void run() {
					watched[0] = true;
					l.onRewardedVideoCompleted();
				}
			};
			new AdScreen(activity, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					l.onRewardedVideoAdClicked();
				}
			}, new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					handler.removeCallbacks(completed);
					l.onRewardedVideoClosed(watched[0]);
				}
			}).show();
			l.onRewardedVideoAdShown();
			l.onRewardedVideoStarted();
			handler.postDelayed(completed, VIDEO_MS);
		}
	}
}
