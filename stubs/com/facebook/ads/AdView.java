/*
 * Stand-in for the Audience Network SDK's banner view. A load answers through the listener later on
 * the main looper (no fill when the placement id is empty); a filled view shows a creative (a plain
 * colour) and reports a tap on it as a click.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
	private final String placementId;
	private AdListener listener;
	private boolean destroyed;

	/**
	 * Size ignored here; the real view takes its height from it.
	 */
	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		this.placementId = placementId;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed || listener == null) {
				return;
			}
			if (placementId == null || placementId.isEmpty()) {
				listener.onError(this, AdError.NO_FILL);
				return;
			}
			setBackgroundColor(Color.GRAY);
			setOnClickListener(v -> listener.onAdClicked(this));
			listener.onAdLoaded(this);
		});
	}

	public void destroy() {
		destroyed = true;
		setOnClickListener(null);
	}
}
