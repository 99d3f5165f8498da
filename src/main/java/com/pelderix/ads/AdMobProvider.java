/*
 * Adapts Google Mobile Ads to the mediation's banner, interstitial, native and video adapter
 * interfaces through one shared singleton. loadAd branches on the instance's getPriority value (0
 * banner, 1 native, 2 rewarded, 4 interstitial). It keeps the SDK objects it creates in maps keyed
 * by ad unit id, and showBanner, showAd, hasAd and showNative look them up by the same key. Load
 * outcomes return through AdMobAdListener, AdMobRewardedLoadCallback and the native listener;
 * cacheNativeAd fills nativeAds. The destroy methods remove an entry and then destroy the SDK
 * object it held.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlanex.mdt.sdk.ad.bannerad.BannerAdView;
import com.norlanex.mdt.sdk.ad.nativead.AdIconView;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.NativeManager;
import com.norlanex.mdt.sdk.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdMobProvider implements com.norlanex.mdt.sdk.ad.bannerad.BannerAdAdapter,
		com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdAdapter,
		com.norlanex.mdt.sdk.ad.nativead.NativeAdAdapter,
		com.norlanex.mdt.sdk.ad.videoad.VideoAdAdapter {

	/**
	 * Eagerly created singleton, so every caller shares the maps below.
	 */
	private static final AdMobProvider instance = new AdMobProvider();

	/**
	 * Set by init without checking any result from the SDK, so it only records that init ran.
	 */
	private boolean initialized = false;

	/**
	 * Interstitials and rewarded ads stay here from loadAd until showAd removes them, and banner
	 * views stay until destroyBanner.
	 */
	private Map<String, InterstitialAd> interstitialAds = new ConcurrentHashMap<>();
	private Map<String, RewardedAd> rewardedAds = new ConcurrentHashMap<>();
	private Map<String, AdView> bannerViews = new ConcurrentHashMap<>();

	/**
	 * nativeViews holds the view built by showNative until destroyNative destroys it.
	 */
	private Map<String, UnifiedNativeAdView> nativeViews = new ConcurrentHashMap<>();
	private Map<String, UnifiedNativeAd> nativeAds = new ConcurrentHashMap<>();

	private AdMobProvider() {
	}

	public static AdMobProvider getInstance() {
		return instance;
	}

	/**
	 * Called by AdMobNativeAdListener with the loaded native ad, which showNative then renders.
	 */
	void cacheNativeAd(String adUnitId, UnifiedNativeAd ad) {
		nativeAds.put(adUnitId, ad);
	}

	@Override
	public void init(Context context, String appKey) {
		MobileAds.initialize(context, appKey);
		initialized = true;
	}

	@Override
	public boolean isInitialized() {
		return initialized;
	}

	@Override
	public void loadAd(Context context, final AdInstance instance) {
		int placementType = instance.getPriority();
		String adUnitId = instance.getAdUnitId();
		switch (placementType) {
			case 0:
				// A banner view is created once per unit id and reused. Later loads for the same
				// unit call loadAd on the existing view, which keeps the listener bound to the
				// first instance passed.
				AdView adView = this.bannerViews.get(adUnitId);
				if (adView == null) {
					adView = new AdView(context);
					adView.setAdSize(AdSize.BANNER);
					adView.setAdUnitId(adUnitId);
					adView.setAdListener(new AdMobAdListener(instance));
					bannerViews.put(adUnitId, adView);
				}
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				break;
			case 2:
				RewardedAd rewardedAd = this.rewardedAds.get(adUnitId);
				if (rewardedAd == null) {
					// Rewarded ads are reused the same way until showAd removes the entry, after
					// which the next load builds a fresh RewardedAd.
					rewardedAd = new RewardedAd(context, adUnitId);
					this.rewardedAds.put(adUnitId, rewardedAd);
				}
				AdRequest rewardedAdRequest = new AdRequest.Builder().build();
				rewardedAd.loadAd(rewardedAdRequest,
						new AdMobRewardedLoadCallback(instance));
				break;
			case 4:
				InterstitialAd interstitialAd = this.interstitialAds.get(adUnitId);
				if (interstitialAd == null) {
					interstitialAd = new InterstitialAd(context);
					interstitialAd.setAdUnitId(adUnitId);
					interstitialAd.setAdListener(new AdMobAdListener(instance));
					this.interstitialAds.put(adUnitId, interstitialAd);
				}
				AdRequest interstitialAdRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(interstitialAdRequest);
				break;
			case 1:
				// Native ads are not stored by loadAd. A new AdLoader is built on each call, and
				// its native listener receives the ad, while AdMobAdListener reports failures and
				// clicks.
				AdLoader.Builder builder = new AdLoader.Builder(context,
						adUnitId);
				builder.forUnifiedNativeAd(new AdMobNativeAdListener(
						instance));
				NativeAdOptions adOptions = new NativeAdOptions.Builder()
						.setRequestMultipleImages(false).build();
				builder.withNativeAdOptions(adOptions);
				builder.withAdListener(new AdMobAdListener(instance));
				AdLoader adLoader = builder.build();
				AdRequest nativeAdRequest = new AdRequest.Builder().build();
				adLoader.loadAd(nativeAdRequest);
				break;
			default:
				// Any other priority only logs a warning; no request is made and no manager is
				// told of a failure.
				Logger.warn("placement type error");
				break;
		}
	}

	@Override
	public void showBanner(AdInstance instance, BannerAdView container) {

		// Showing needs an earlier loadAd for this unit; without a cached view nothing happens.
		AdView adView = this.bannerViews.get(instance.getAdUnitId());
		if (adView == null) return;

		// A view can have only one parent, so it is detached from any earlier container before
		// being added here; otherwise addView would throw IllegalStateException.
		if (adView.getParent() != null) {
			((ViewGroup) (adView.getParent())).removeAllViews();
		}
		container.removeAllViews();
		container.addView(adView);
		// The cast relies on container.addView producing RelativeLayout.LayoutParams. The rule
		// then centres the banner in the container.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adView
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	}

	@Override
	public void destroyBanner(AdInstance instance, BannerAdView container) {
		String adUnitId = instance.getAdUnitId();
		// The entry is removed before destroy, so the next loadAd for this unit builds a new
		// AdView.
		AdView adView = this.bannerViews.remove(adUnitId);
		container.removeAllViews();

		if (adView != null) adView.destroy();
	}

	@Override
	public void showAd(Context context, AdInstance instance) {
		int placementType = instance.getPriority();
		String adUnitId = instance.getAdUnitId();
		if (placementType == 4) {
			// The interstitial is taken out with remove rather than get. After a show hasAd turns
			// false, and the next loadAd creates a new InterstitialAd; if nothing is cached the
			// call does nothing.
			InterstitialAd interstitialAd = this.interstitialAds.remove(adUnitId);
			if (interstitialAd != null) {
				interstitialAd.show();
			}
		} else if (placementType == 2) {
			RewardedAd rewardedAd = this.rewardedAds.remove(adUnitId);
			if (rewardedAd != null) {
				// RewardedAd.show needs an Activity. With any other context the ad has already
				// left the map but is not shown.
				if (context instanceof Activity) {
					rewardedAd.show((Activity) context,
							new AdMobRewardedCallback(instance));
				} else {
					Logger.error("for admob, the context should instanceof activity");
				}
			}
		}
	}

	@Override
	public boolean hasAd(AdInstance instance) {
		// Readiness comes from isLoaded on the cached object; banner and native types return false
		// here.
		int placementType = instance.getPriority();
		String adUnitId = instance.getAdUnitId();
		if (placementType == 2) {
			RewardedAd rewardedAd = this.rewardedAds.get(adUnitId);
			if (rewardedAd == null || !rewardedAd.isLoaded()) {
				return false;
			} else {
				return true;
			}
		} else if (placementType == 4) {
			InterstitialAd interstitialAd = this.interstitialAds.get(adUnitId);
			if (interstitialAd == null || !interstitialAd.isLoaded()) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void showNative(final AdInstance instance, NativeAdView adContainer) {
		// Rendering depends on cacheNativeAd having stored an ad for this unit. Otherwise
		// NativeManager.failLoad is called with 2004 and no view is built.
		UnifiedNativeAd nativeAdInstance = this.nativeAds.get(instance.getAdUnitId());
		if (nativeAdInstance != null) {

			Context context = adContainer.getContext();
			// The UnifiedNativeAdView wraps a RelativeLayout that will receive the container's
			// existing children, so the app's own layout ends up inside the view the SDK tracks.
			UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
			RelativeLayout layout = new RelativeLayout(context);
			adView.addView(layout);

			if (adContainer.getMediaView() != null) {
				MediaView mediaView = adContainer.getMediaView();
				mediaView.removeAllViews();
				// The app's MediaView is emptied and given a centred Google MediaView, which is
				// registered as the ad view's media view.
				com.google.android.gms.ads.formats.MediaView googleMediaView = new com.google.android.gms.ads.formats.MediaView(
						context);
				mediaView.addView(googleMediaView);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) googleMediaView
						.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				adView.setMediaView(googleMediaView);
			}

			if (adContainer.getAdIconView() != null) {
				AdIconView adIconView = adContainer.getAdIconView();

				adIconView.removeAllViews();
				ImageView iconImage = new ImageView(
						adContainer.getContext());
				adIconView.addView(iconImage);
				// The icon view is registered only when the ad supplies an icon drawable;
				// otherwise an empty ImageView is left in place.
				if (nativeAdInstance.getIcon() != null
						&& nativeAdInstance.getIcon().getDrawable() != null) {
					iconImage.setImageDrawable(nativeAdInstance.getIcon()
							.getDrawable());
					iconImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
					iconImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
					adView.setIconView(adIconView);
				}

			}

			// Headline, body and call-to-action use the container's own views as asset views, and
			// any view the container lacks is skipped.
			if (adContainer.getTitleView() != null) {
				adView.setHeadlineView(adContainer.getTitleView());
			}

			if (adContainer.getDescView() != null) {
				adView.setBodyView(adContainer.getDescView());
			}

			if (adContainer.getCallToActionView() != null) {
				adView.setCallToActionView(adContainer.getCallToActionView());
			}

			// Move the container's own children into the ad layout; a removed child shifts the rest down.
			View view;
			// i advances only past UnifiedNativeAdView children, so a view from an earlier render
			// stays in the container while every other child moves. Example: with children [title,
			// button], title is moved, then button sits at index 0 and is moved next, and the
			// count reaches 0.
			for (int i = 0; i < adContainer.getChildCount(); ) {
				view = adContainer.getChildAt(i);
				if (!(view instanceof UnifiedNativeAdView)) {
					adContainer.removeView(view);
					layout.addView(view);
				} else {
					i++;
				}
			}

			adView.setNativeAd(nativeAdInstance);
			adContainer.addView(adView);

			// The container's padding moves onto the inner layout and the container's own is
			// cleared, so the moved children keep their inset while the ad view fills the
			// container.
			layout.setPadding(adContainer.getPaddingLeft(),
					adContainer.getPaddingTop(), adContainer.getPaddingRight(),
					adContainer.getPaddingBottom());
			adContainer.setPadding(0, 0, 0, 0);
			// Kept so destroyNative can destroy this view. A second render for the same unit
			// replaces the entry.
			this.nativeViews.put(instance.getAdUnitId(), adView);

		} else {
			NativeManager.getInstance().failLoad(instance.getAppKey(), 2004);
		}
	}

	@Override
	public void destroyNative(AdInstance instance, NativeAd adContainer) {
		String adUnitId = instance.getAdUnitId();
		// The rendered view and the cached ad are each removed and destroyed, and a step is
		// skipped when its entry is absent.
		UnifiedNativeAdView adView = this.nativeViews.remove(adUnitId);
		if (adView != null) {
			adView.destroy();
		}

		UnifiedNativeAd nativeAd = this.nativeAds.remove(adUnitId);
		if (nativeAd != null) {
			nativeAd.destroy();
		}
	}

	@Override
	public int getMediationId() {
		return 1;
	}
}
