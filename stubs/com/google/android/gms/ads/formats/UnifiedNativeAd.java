/*
 * Stand-in for the Google Mobile Ads SDK's unified native ad. Its texts are derived from the ad unit
 * id and its icon is a plain colour. A tap on a view registered through UnifiedNativeAdView opens the
 * ad: onAdOpened, then onAdLeftApplication on the loader's AdListener.
 */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
	private final String adUnitId;
	private AdListener listener;

	public interface OnUnifiedNativeAdLoadedListener {
		void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
	}

	public UnifiedNativeAd(String adUnitId, AdListener listener) {
		this.adUnitId = adUnitId;
		this.listener = listener;
	}

	/**
	 * Built from the ad unit id here, while the SDK's texts come from the served ad.
	 */
	public String getHeadline() {
		return "Ad " + adUnitId;
	}

	public String getBody() {
		return "About " + adUnitId;
	}

	public String getCallToAction() {
		return "Open";
	}

	public NativeAd.Image getIcon() {
		return new NativeAd.Image() {
			@Override
			public Drawable getDrawable() {
				return new ColorDrawable(Color.GRAY);
			}
		};
	}

	void performClick() {
		if (listener != null) {
			listener.onAdOpened();
			listener.onAdLeftApplication();
		}
	}

	public void destroy() {
		listener = null;
	}
}
