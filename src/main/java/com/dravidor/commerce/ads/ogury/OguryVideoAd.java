/*
 * Loads and shows AdinCube rewarded video through the AbsVideo contract. As with the interstitial,
 * the SDK calls need an Activity. If the ad context has none, loadAdbean watches application
 * lifecycle events, starts OneActivity and uses the first OneActivity created; otherwise it uses
 * the context's Activity at once. initRewarded installs a listener on the main thread and then
 * calls fetch, so the load result comes back later as onRewardedVideoAdAvailable or
 * onRewardedVideoLoadingFailed. show plays the video only when an activity is known and the SDK
 * reports an ad ready.
 */
package com.dravidor.commerce.ads.ogury;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeRewardedEventListener;
import com.dravidor.commerce.AdsApi;
import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.ad.AbsVideo;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.thread.ThreadExecutorProxy;
import com.dravidor.log.LogUtil;

public class OguryVideoAd extends AbsVideo {
	/**
	 * The Activity used for fetch and show; null until load finds one or OneActivity is created.
	 */
	private Activity activity;
	
	public OguryVideoAd(AdConfigWrapper info) {
		super(info);
	}

	@Override
	public void show() {
		// Both checks make show do nothing before load has an activity or while no video is ready.
		if (this.activity != null && AdinCube.Rewarded.isReady(this.activity)) {
			AdinCube.Rewarded.show(this.activity);
		}
	}
	
	@Override
	protected void loadAdbean(final AbstractAd.AdCallback listener) {
		this.activity = mAdContext.getActivity();
		if (this.activity == null) {
			final android.app.Application application = AdsApi.application;
			// Registered before startActivity so the callbacks are in place when OneActivity is
			// created.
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
							// Activities other than OneActivity are ignored. The callbacks go with
							// the first OneActivity, so a later one doesn't fetch for this ad again.
							if (activity instanceof OneActivity) {
								LogUtil.debug("OneActivity onActivityCreated");
								application.unregisterActivityLifecycleCallbacks(this);
								OguryVideoAd.this.activity = activity;
								initRewarded(activity, listener);
							}
						}
					});
			
			// Reached only without an Activity, so the start comes from a non-Activity context,
			// which Android allows only with FLAG_ACTIVITY_NEW_TASK.
			Intent intent = new Intent(mAdContext, OneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mAdContext.startActivity(intent);
		} else {
			initRewarded(this.activity, listener);
		}
	}
	
	private void initRewarded(final Activity activity, final AbstractAd.AdCallback listener) {
		ThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
				
			@Override
			public void run() {
		    	// Set before fetch in the same main-thread Runnable so the availability and
		    	// failure events from this fetch reach it.
		    	AdinCube.Rewarded.setEventListener(new AdinCubeRewardedEventListener() {
					// Started, missed, error and not-available events only log, so the callback
					// learns of a load only through available or loading-failed.
					@Override
					public void onRewardedVideoStarted() {
						LogUtil.debug(getPosition(), "OguryVideoAd onRewardedVideoStarted");
					}
					@Override
					public void onRewardedVideoMissed(String reason) {
						LogUtil.debug(getPosition(), "OguryVideoAd onRewardedVideoMissed reason:" + reason);
					}
					@Override
					public void onRewardedVideoLoadingFailed() {
						LogUtil.debug(getPosition(), "OguryVideoAd onRewardedVideoLoadingFailed");
						
						listener.onAdFailed(OguryVideoAd.this, StatusCode.NO_FILL.appendExtraMsg("error"));
					}
					@Override
					public void onRewardedVideoError(String errorMessage) {
						LogUtil.debug(getPosition(), "OguryVideoAd onRewardedVideoError reason:" + errorMessage);
					}
					@Override
					public void onRewardedVideoCompleted() {
						LogUtil.debug(getPosition(), "OguryVideoAd onRewardedVideoCompleted");
						// Completion is reported on its own, apart from close; the close event
						// below logs wasFullyWatched but does not pass it on.
						listener.onVideoComplete(OguryVideoAd.this);
					}
					@Override
					public void onRewardedVideoAdClicked() {
						LogUtil.debug(getPosition(), "OguryVideoAd onRewardedVideoAdClicked");
						listener.onAdClicked(OguryVideoAd.this);
					}
					@Override
					public void onRewardedVideoAdAvailable() {
						LogUtil.debug(getPosition(), "OguryVideoAd onRewardedVideoAdAvailable");
						// Each availability event calls onAdLoaded, with no guard against repeats.
						listener.onAdLoaded(OguryVideoAd.this);
					}
					@Override
					public void onRewardedVideoAdShown() {
						LogUtil.debug(getPosition(), "OguryVideoAd onRewardedVideoAdShown");
						listener.onAdShown(OguryVideoAd.this);
					}
					@Override
					public void onRewardedVideoClosed(boolean wasFullyWatched) {
						LogUtil.debug(getPosition(), "OguryVideoAd onRewardedVideoClosed wasFullyWatched:" + wasFullyWatched);
						listener.onAdClosed(OguryVideoAd.this);
					}
					@Override
					public void onRewardedVideoAdNotAvailable() {
						LogUtil.debug(getPosition(), "OguryVideoAd onRewardedVideoAdNotAvailable");
					}
		    	});
		    	AdinCube.Rewarded.fetch(activity);
		    }
		});
	}
	
	@Override
	public boolean checkLoadAdEnv(Context context) {
		try {
			Class<?> clz = Class
					.forName("com.adincube.sdk.AdinCube$Rewarded");
			LogUtil.info(getPosition(), "OguryVideoAd", "com.adincube.sdk.AdinCube$Rewarded", ", ", clz.getName());
			return true;
		} catch (Throwable e) {
			LogUtil.error(getPosition(), "OguryVideoAd", "com.adincube.sdk.AdinCube$Rewarded", " not exist!");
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
