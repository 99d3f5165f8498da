/*
 * Stand-in for the Google Mobile Ads SDK's (Ad Manager) interstitial. A load answers through the
 * AdListener later on the main looper (no fill when the ad unit id is empty). show() puts the ad
 * screen up (onAdOpened); tapping it leaves the app through the ad (onAdLeftApplication); closing
 * it reports onAdClosed. An ad is shown once.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import stub.ads.AdScreen;

public final class PublisherInterstitialAd {
	private static final int ERROR_CODE_NO_FILL = 3;
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public PublisherInterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(PublisherAdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adUnitId == null || adUnitId.isEmpty()) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				} else {
					loaded = true;
					listener.onAdLoaded();
				}
			}
		});
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		new AdScreen(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAdLeftApplication();
			}
		}, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onAdClosed();
			}
		}).show();
		listener.onAdOpened();
	}
}
