/*
 * Stand-in for the MoPub SDK's banner view. A load answers through the listener later on the main
 * looper (no fill when the ad unit id is empty); a filled view shows a creative (a plain colour) and
 * reports a tap on it as a click.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	private String adUnitId;
	private BannerAdListener listener;
	private boolean destroyed;

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setBannerAdListener(BannerAdListener l) {
		listener = l;
	}

	/**
	 * Never reports expanded or collapsed here, unlike MoPub, whose rich-media banners do.
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed || listener == null) {
				return;
			}
			if (adUnitId == null || adUnitId.isEmpty()) {
				listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
				return;
			}
			setBackgroundColor(Color.GRAY);
			setOnClickListener(v -> listener.onBannerClicked(this));
			listener.onBannerLoaded(this);
		});
	}

	public void destroy() {
		destroyed = true;
		setOnClickListener(null);
	}
}
