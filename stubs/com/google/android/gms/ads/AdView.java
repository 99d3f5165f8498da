/*
 * Stand-in for the Google Mobile Ads SDK's banner view. A load answers through the AdListener later
 * on the main looper (no fill when the ad unit id is empty); a filled view shows a creative (a plain
 * colour). Tapping it opens the ad: onAdOpened, onAdLeftApplication, then onAdClosed when the user
 * is back.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		if (adSize == null) {
			throw new IllegalStateException("The ad size must be set before loadAd is called.");
		}
		handler.post(() -> {
			if (destroyed || listener == null) {
				return;
			}
			// An unset ad unit id gives no fill here, while the SDK's loadAd throws
			// IllegalStateException for it.
			if (adUnitId == null || adUnitId.isEmpty()) {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				return;
			}
			setBackgroundColor(Color.GRAY);
			setOnClickListener(v -> {
				listener.onAdOpened();
				listener.onAdLeftApplication();
				handler.post(listener::onAdClosed);
			});
			listener.onAdLoaded();
		});
	}

	public void destroy() {
		destroyed = true;
		setOnClickListener(null);
	}
}
