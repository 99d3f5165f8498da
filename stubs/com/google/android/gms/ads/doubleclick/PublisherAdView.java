/*
 * Stand-in for the Google Mobile Ads SDK's (Ad Manager) banner view. A load answers through the
 * AdListener later on the main looper (no fill when the ad unit id is empty); a filled view shows
 * a creative (a plain colour), which is an impression, and fetches a new one every REFRESH_MS
 * while it is resumed. Tapping the creative opens the ad: onAdOpened, onAdLeftApplication, then
 * onAdClosed when the user is back.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
	/**
	 * Fixed here, while Ad Manager takes the refresh interval from the ad unit's settings.
	 */
	public static final long REFRESH_MS = 60_000;
	private static final int ERROR_CODE_NO_FILL = 3;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdSize[] adSizes;
	private String adUnitId;
	private AdListener listener;
	private boolean paused;
	private boolean destroyed;
	private int creatives;
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			fill();
		}
	};

	public PublisherAdView(Context context) {
		super(context);
	}

	/**
	 * The sizes are only stored here, while the SDK sizes the creative from them.
	 */
	public void setAdSizes(AdSize... sizes) {
		adSizes = sizes;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(PublisherAdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				if (adUnitId == null || adUnitId.isEmpty()) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				} else {
					fill();
				}
			}
		});
	}

	private void fill() {
		View creative = new View(getContext());
		creative.setBackgroundColor(++creatives % 2 == 0 ? Color.LTGRAY : Color.GRAY);
		creative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAdOpened();
				listener.onAdLeftApplication();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onAdClosed();
					}
				});
			}
		});
		removeAllViews();
		addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listener.onAdLoaded();
		listener.onAdImpression();
		if (!paused) {
			handler.postDelayed(refresh, REFRESH_MS);
		}
	}

	public void pause() {
		paused = true;
		handler.removeCallbacks(refresh);
	}

	public void resume() {
		if (paused && !destroyed && getChildCount() > 0) {
			handler.postDelayed(refresh, REFRESH_MS);
		}
		paused = false;
	}

	public void destroy() {
		destroyed = true;
		handler.removeCallbacks(refresh);
		removeAllViews();
	}
}
