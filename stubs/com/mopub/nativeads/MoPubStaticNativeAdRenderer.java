/*
 * Stand-in for the MoPub SDK's static native renderer: fills the views the binder names (the call to
 * action text, the privacy icon as a plain colour).
 */
package com.mopub.nativeads;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer {
	final ViewBinder viewBinder;

	public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	/**
	 * Fills only these two views, while MoPub also fills title, text and images.
	 */
	void renderAdView(View view, StaticNativeAd ad) {
		View cta = view.findViewById(viewBinder.callToActionId);
		if (cta instanceof TextView) {
			((TextView) cta).setText(ad.getCallToAction());
		}
		View privacy = view.findViewById(viewBinder.privacyInformationIconImageId);
		if (privacy instanceof ImageView) {
			((ImageView) privacy).setBackgroundColor(Color.LTGRAY);
		}
	}
}
