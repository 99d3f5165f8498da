/*
 * Stand-in for the AppLovin SDK's interstitial dialog. showAndRender puts the ad screen up
 * (displayed; a video ad also plays: began, then ended fully watched on the next main-looper turn);
 * tapping it is a click; closing it reports hidden.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import stub.ads.AdScreen;

public class AppLovinInterstitialAdDialog {
	private final Context context;
	private AppLovinAdClickListener clickListener;
	private AppLovinAdDisplayListener displayListener;
	private AppLovinAdVideoPlaybackListener videoListener;

	AppLovinInterstitialAdDialog(Context context) {
		this.context = context;
	}

	public void setAdClickListener(AppLovinAdClickListener l) {
		clickListener = l;
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener l) {
		displayListener = l;
	}

	public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener l) {
		videoListener = l;
	}

	public void showAndRender(AppLovinAd ad) {
		show(context, ad, videoListener, displayListener, clickListener);
	}

	static void show(Context context, final AppLovinAd ad, final AppLovinAdVideoPlaybackListener video,
			final AppLovinAdDisplayListener display, final AppLovinAdClickListener click) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final Runnable ended = () -> video.videoPlaybackEnded(ad, 100, true);
		new AdScreen(context, v -> {
			if (click != null) {
				click.adClicked(ad);
			}
		}, d -> {
			handler.removeCallbacks(ended);
			if (display != null) {
				display.adHidden(ad);
			}
		}).show();
		if (display != null) {
			display.adDisplayed(ad);
		}
		if (video != null) {
			video.videoPlaybackBegan(ad);
			handler.post(ended);
		}
	}
}
