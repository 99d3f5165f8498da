/*
 * Stand-in for the Audience Network SDK's native ad. A load answers through the listener later on
 * the main looper (no fill when the placement id is empty); the texts are derived from the placement
 * id. registerViewForInteraction tracks the given layout: registered on screen (attached to a
 * window) it logs the impression, and while it is on screen a tap on one of the given views is a
 * click.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
	private final String placementId;
	private final List<View> registered = new ArrayList<>();
	private NativeAdListener listener;

	public NativeAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(NativeAdListener l) {
		listener = l;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null) {
				return;
			}
			if (placementId == null || placementId.isEmpty()) {
				listener.onError(this, AdError.NO_FILL);
			} else {
				listener.onAdLoaded(this);
			}
		});
	}

	public String getAdHeadline() {
		return "Ad " + placementId;
	}

	public String getAdBodyText() {
		return "About " + placementId;
	}

	public String getAdCallToAction() {
		return "Open";
	}

	public void registerViewForInteraction(final View layout, MediaView media, MediaView icon, List<View> clickable) {
		unregisterView();
		registered.addAll(clickable);
		for (View v : registered) {
			v.setOnClickListener(clicked -> {
				if (listener != null && layout.isAttachedToWindow()) {
					listener.onAdClicked(this);
				}
			});
		}
		// Checked only at registration here; the real SDK logs the impression once the view shows
		// on screen, even later.
		if (listener != null && layout.isAttachedToWindow()) {
			listener.onLoggingImpression(this);
		}
	}

	public void unregisterView() {
		for (View v : registered) {
			v.setOnClickListener(null);
		}
		registered.clear();
	}

	public void destroy() {
		unregisterView();
		listener = null;
	}
}
