/*
 * Shows AdinCube interstitials through the AbsInterstitialAd contract. The SDK calls need an
 * Activity. If the ad context has none, loadAdbean registers lifecycle callbacks on the
 * application and starts OneActivity, and the first OneActivity created is used. Otherwise the
 * context's Activity is used directly. initInterstitial installs a listener that maps SDK events
 * to the AdCallback and then calls init on the main thread, so the load result arrives later
 * through onInterstitialCached or onInterstitialError. show uses the saved activity only when the
 * SDK reports an ad ready; getAd returns null and destroy does nothing.
 */
package com.dravidor.commerce.ads.ogury;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeInterstitialEventListener;
import com.dravidor.commerce.AdsApi;
import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsInterstitialAd;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;

public class OguryInterstitialAd extends AbsInterstitialAd {
	/**
	 * Set during load, from the ad context or from the created OneActivity; show is a no-op while
	 * it is null.
	 */
	private Activity activity;
	
	public OguryInterstitialAd(AdConfigWrapper info) {
		super(info);
	}

	@Override
	public void show() {
		// Both checks make show do nothing when no activity is known yet or no ad is cached.
		if (this.activity != null && AdinCube.Interstitial.isReady(this.activity)) {
			AdinCube.Interstitial.show(this.activity);
		}
	}
	
	@Override
	protected void loadAdbean(final AbstractAd.AdCallback listener) {
		this.activity = mAdContext.getActivity();
		if (this.activity == null) {
			final android.app.Application application = AdsApi.application;
			// Registered before startActivity so the callbacks are already in place when
			// OneActivity is created.
			application.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {

						@Override
						public void onActivityStopped(Activity activity) {}

						@Override
						public void onActivityStarted(Activity activity) {}

						@Override
						public void onActivitySaveInstanceState(
								Activity activity, Bundle outState) {}

						@Override
						public void onActivityResumed(Activity activity) {}

						@Override
						public void onActivityPaused(Activity activity) {}

						@Override
						public void onActivityDestroyed(Activity activity) {}

						@Override
						public void onActivityCreated(Activity activity,
								Bundle savedInstanceState) {
							// Any other activity created in the app is ignored. The callbacks go
							// with the first OneActivity, so a later one doesn't init this ad again.
							if (activity instanceof OneActivity) {
								LogUtil.debug(
										"OneActivity onActivityCreated");
								application.unregisterActivityLifecycleCallbacks(this);
								OguryInterstitialAd.this.activity = activity;
								initInterstitial(activity, listener);
							}
						}
					});
			
			// This path runs only when no Activity was found, and Android requires
			// FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context.
			Intent intent = new Intent(mAdContext, OneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mAdContext.startActivity(intent);
		} else {
			initInterstitial(this.activity, listener);
		}
	}
	
	private void initInterstitial(final Activity activity, final AbstractAd.AdCallback listener) {
		// The listener is set before init inside the same main-thread Runnable, so events raised
		// by this init reach it.
		ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				AdinCube.Interstitial.setEventListener(new AdinCubeInterstitialEventListener() {
					// One display raises both dismissed and closed; only the first of them since
					// the display reaches onAdClosed.
					private boolean closed;

					@Override
					public void onInterstitialError() {
						// Errors and cache events carry no guard and are forwarded each time they
						// are raised, unlike the two close events below.
						LogUtil.debug(getPosition(), "OguryInterstitialAd onInterstitialError");
						listener.onAdFailed(OguryInterstitialAd.this, StatusCode.NO_FILL.appendExtraMsg("error"));
					}
					@Override
					public void onInterstitialCached() {
						LogUtil.debug(getPosition(), "OguryInterstitialAd onInterstitialCached");
						listener.onAdLoaded(OguryInterstitialAd.this);
					}
					@Override
					public void onInterstitialShown() {
						LogUtil.debug(getPosition(), "OguryInterstitialAd onInterstitialShown");
						// Reset on each display so the next dismiss or close is reported once for
						// it.
						closed = false;
						listener.onAdShown(OguryInterstitialAd.this);
					}
					@Override
					public void onInterstitialDismissed() {
						LogUtil.debug(getPosition(), "OguryInterstitialAd onInterstitialDismissed");
						if (!closed) {
							closed = true;
							listener.onAdClosed(OguryInterstitialAd.this);
						}
					}
					@Override
					public void onInterstitialClosed() {
						LogUtil.debug(getPosition(), "OguryInterstitialAd onInterstitialClosed");
						if (!closed) {
							closed = true;
							listener.onAdClosed(OguryInterstitialAd.this);
						}
					}
					@Override
					public void onInterstitialClicked() {
						LogUtil.debug(getPosition(), "OguryInterstitialAd onInterstitialClicked");
						listener.onAdClicked(OguryInterstitialAd.this);
					}
				});
				AdinCube.Interstitial.init(activity);
			}
		});
	}
	
	@Override
	public boolean checkLoadAdEnv(Context context) {
		try {
			// Uses the binary name with '$' because Interstitial is nested inside AdinCube; any
			// Throwable means the SDK is treated as absent.
			Class<?> clz = Class
					.forName("com.adincube.sdk.AdinCube$Interstitial");
			LogUtil.info(getPosition(), "OguryInterstitialAd", "com.adincube.sdk.AdinCube$Interstitial", ", ", clz.getName());
			return true;
		} catch (Throwable e) {
			LogUtil.error(getPosition(), "OguryInterstitialAd", "com.adincube.sdk.AdinCube$Interstitial", " not exist!");
		}
		return false;
	}
	
	@Override
	public Object getAd() {
		// No SDK object is held for this ad, so callers always get null.
		return null;
	}

	@Override
	public void destroy() {}
}
