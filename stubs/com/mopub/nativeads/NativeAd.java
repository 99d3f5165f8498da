/*
 * Stand-in for the MoPub SDK's native ad. prepare(view) makes the view and its call-to-action view
 * (from the renderer's binder) report a tap as a click, and logs the impression; renderAdView fills
 * the bound views.
 */
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
	private final MoPubStaticNativeAdRenderer renderer;
	private final StaticNativeAd baseNativeAd;
	private MoPubNativeEventListener eventListener;

	public interface MoPubNativeEventListener {
		void onImpression(View view);

		void onClick(View view);
	}

	NativeAd(MoPubStaticNativeAdRenderer renderer, StaticNativeAd baseNativeAd) {
		this.renderer = renderer;
		this.baseNativeAd = baseNativeAd;
	}

	public StaticNativeAd getBaseNativeAd() {
		return baseNativeAd;
	}

	public void setMoPubNativeEventListener(MoPubNativeEventListener l) {
		eventListener = l;
	}

	public void prepare(final View view) {
		View.OnClickListener click = v -> {
			if (eventListener != null) {
				eventListener.onClick(view);
			}
		};
		view.setOnClickListener(click);
		View cta = renderer == null ? null : view.findViewById(renderer.viewBinder.callToActionId);
		if (cta != null) {
			cta.setOnClickListener(click);
		}
		// The impression is reported at once here, while MoPub waits until the view has been
		// visible long enough.
		if (eventListener != null) {
			eventListener.onImpression(view);
		}
	}

	public void renderAdView(View view) {
		if (renderer != null) {
			renderer.renderAdView(view, baseNativeAd);
		}
	}
}
