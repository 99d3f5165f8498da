/*
 * Stand-in for the Google Mobile Ads SDK's unified native ad view: setNativeAd makes the asset views
 * registered before it tappable (a null asset view is none), and a tap opens the ad.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAdView extends FrameLayout {
	private final List<View> assetViews = new ArrayList<>();

	public UnifiedNativeAdView(Context context) {
		super(context);
	}

	public void setMediaView(MediaView v) {
		assetViews.add(v);
	}

	public void setIconView(View v) {
		assetViews.add(v);
	}

	public void setHeadlineView(View v) {
		assetViews.add(v);
	}

	public void setBodyView(View v) {
		assetViews.add(v);
	}

	public void setCallToActionView(View v) {
		assetViews.add(v);
	}

	public void setNativeAd(final UnifiedNativeAd ad) {
		for (View v : assetViews) {
			if (v != null) {
				v.setOnClickListener(clicked -> ad.performClick());
			}
		}
	}

	public void destroy() {
		for (View v : assetViews) {
			if (v != null) {
				v.setOnClickListener(null);
			}
		}
		assetViews.clear();
	}
}
