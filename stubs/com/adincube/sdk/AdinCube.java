/*
 * Stand-in for the AdinCube SDK's entry point: its interstitial, rewarded video and native ad
 * services. Interstitial and Rewarded are fields (their types are top-level classes, which the
 * app probes by name).
 */
package com.adincube.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdinCube {
	public static final Interstitial Interstitial = new Interstitial();
	public static final Rewarded Rewarded = new Rewarded();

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
}
