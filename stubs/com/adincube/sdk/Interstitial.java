/*
 * Stand-in for the AdinCube SDK's interstitial service (AdinCube.Interstitial). init caches an
 * interstitial for the Activity and reports it later on the main looper (an error when the
 * Activity is finishing); show puts the ad screen up on that Activity (shown), a tap on it is a
 * click, closing it reports dismissed and closed. A cached ad is shown once.
 */
package com.adincube.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import stub.ads.AdScreen;

public final class Interstitial {
	private AdinCubeInterstitialEventListener listener;
	private Activity cachedFor;

	Interstitial() {
	}

	public void setEventListener(AdinCubeInterstitialEventListener l) {
		listener = l;
	}

	public void init(final Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					listener.onInterstitialError();
				} else {
					cachedFor = activity;
					listener.onInterstitialCached();
				}
			}
		});
	}

	public boolean isReady(Activity activity) {
		return cachedFor == activity && !activity.isFinishing();
	}

	public void show(Activity activity) {
		if (!isReady(activity)) {
			return;
		}
		cachedFor = null;
		final AdinCubeInterstitialEventListener l = listener;
		new AdScreen(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				l.onInterstitialClicked();
			}
		}, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				l.onInterstitialDismissed();
				l.onInterstitialClosed();
			}
		}).show();
		l.onInterstitialShown();
	}
}
