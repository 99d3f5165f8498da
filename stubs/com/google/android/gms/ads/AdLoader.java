/*
 * Stand-in for the Google Mobile Ads SDK's native ad loader. A load answers later on the main looper:
 * a unified native ad (its texts derived from the ad unit id) to the registered loaded-listener, or,
 * when the ad unit id is empty, no fill to the AdListener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
	private final String adUnitId;
	private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
	private final AdListener adListener;

	private AdLoader(Builder b) {
		adUnitId = b.adUnitId;
		loadedListener = b.loadedListener;
		adListener = b.adListener != null ? b.adListener : new AdListener() {
		};
	}

	public void loadAd(AdRequest request) {
		load();
	}

	public void loadAd(PublisherAdRequest request) {
		load();
	}

	private void load() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adUnitId == null || adUnitId.isEmpty()) {
				adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			} else if (loadedListener != null) {
				loadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(adUnitId, adListener));
			}
		});
	}

	public static final class Builder {
		private final String adUnitId;
		private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
		private AdListener adListener;

		public Builder(Context context, String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) {
			loadedListener = l;
			return this;
		}

		/**
		 * The options are ignored here, while the Google Mobile Ads SDK applies them to the native
		 * ads it loads.
		 */
		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		public Builder withAdListener(AdListener l) {
			adListener = l;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
