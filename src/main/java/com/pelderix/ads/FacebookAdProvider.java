/*
 * Wraps the Audience Network SDK behind the mediation adapter interfaces as one shared instance,
 * turning each load request into the SDK ad object for that placement kind. loadAd picks the kind
 * from placement.getPriority(), builds the ad with a listener that reports back to the matching
 * manager, caches it by ad unit id and starts loading. Later show, hasAd and destroy calls look
 * the ad up by the same id, so they only act after a loadAd for that id. Interstitial and rewarded
 * ads leave the cache when shown; banners and native ads leave it when destroyed.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdAdapter;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdView;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdAdapter;
import com.norlanex.mdt.sdk.ad.nativead.AdIconView;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdAdapter;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdAdapter;
import com.norlanex.mdt.sdk.adcontrol.NativeManager;
import com.norlanex.mdt.sdk.util.Logger;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single shared Audience Network adapter. Loaded ad objects are cached by ad unit id so later
 * show, ready and destroy calls can find them. A new load for the same id replaces the cached
 * entry; a replaced banner or native ad is destroyed.
 */
public class FacebookAdProvider implements BannerAdAdapter, InterstitialAdAdapter,
        NativeAdAdapter, VideoAdAdapter {

    /**
     * Created eagerly, and the constructor is private, so every caller of getInstance shares this
     * object and the four caches below.
     */
    private static final FacebookAdProvider instance = new FacebookAdProvider();
    private boolean initialized = false;
    /**
     * Each map is keyed by ad unit id, so it holds one cached ad per id for each kind; a second
     * loadAd for the same id overwrites the entry.
     */
    private Map<String, RewardedVideoAd> rewardedAds = new ConcurrentHashMap<>();
    private Map<String, InterstitialAd> interstitialAds = new ConcurrentHashMap<>();
    private Map<String, AdView> bannerAds = new ConcurrentHashMap<>();
    private Map<String, NativeAd> nativeAds = new ConcurrentHashMap<>();

    private FacebookAdProvider() {

    }

    public static FacebookAdProvider getInstance() {
        return instance;
    }

    @Override
    public void init(Context paramContext, String appKey) {
        AudienceNetworkAds.initialize(paramContext);
        initialized = true;

    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void loadAd(Context paramContext, AdInstance placement) {
        // The value of getPriority() selects the ad kind here: 0 is banner, 1 native, 2 rewarded
        // video and 4 interstitial; any other value, such as 3, is only logged and nothing loads.
        int placementType = placement.getPriority();
        String placementId = placement.getAdUnitId();
        switch (placementType) {
            case 0:
                AdView adView = new AdView(paramContext, placementId, AdSize
                        .BANNER_HEIGHT_50);
                adView.setAdListener(new FbBannerListener(placement));
                // The new view is cached before loadAd, so the load callback that tells
                // BannerManager the instance is ready already finds it in bannerAds if showBanner
                // follows.
                AdView oldAdView = bannerAds.put(placementId, adView);
                if (oldAdView != null) {
                    oldAdView.destroy();
                }
                adView.loadAd();
                break;
            case 1:
                NativeAd nativeAd = new NativeAd(paramContext, placementId);
                // The listener keeps this NativeAd because it reads the headline, body and
                // call-to-action text from it once loading finishes.
                nativeAd.setAdListener(new FbNativeListener(nativeAd,placement));
                NativeAd oldNativeAd = nativeAds.put(placement.getAdUnitId(), nativeAd);
                if (oldNativeAd != null) {
                    // The old ad is unregistered from the views it was bound to in showNative
                    // before it is destroyed.
                    oldNativeAd.unregisterView();
                    oldNativeAd.destroy();
                }
                nativeAd.loadAd();
                break;
            case 2:
                final RewardedVideoAd rewardVideoAd = new RewardedVideoAd
                        (paramContext, placementId);
                rewardVideoAd.setAdListener(new RewardedVideoAdHandler(placement));
                rewardedAds.put(placementId, rewardVideoAd);
                rewardVideoAd.loadAd();
                break;
            case 4:
                InterstitialAd ad = new InterstitialAd(paramContext, placementId);
                ad.setAdListener(new FbInterstitialListener(placement));
                interstitialAds.put(placementId, ad);
                ad.loadAd();
                break;
            default:
                Logger.log("not support placement type :" + placementType);
                break;
        }
    }

    @Override
    public void showBanner(AdInstance paramPlacement, BannerAdView container) {
        AdView adView = bannerAds.get(paramPlacement.getAdUnitId());
        if (adView != null) {
            // A View can have only one parent and addView throws otherwise, so the banner is first
            // detached from the container it was shown in; this clears every child of that old
            // parent.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            container.removeAllViews();
            container.addView(adView);
        }
    }

    @Override
    public void destroyBanner(AdInstance paramPlacement, BannerAdView container) {
        String placementId = paramPlacement.getAdUnitId();
        // Removing the entry means a later showBanner for this id does nothing until loadAd runs
        // again; the container is cleared even when no banner was cached.
        AdView adView = bannerAds.remove(placementId);
        container.removeAllViews();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void showAd(Context paramContext, AdInstance paramPlacement) {
        // Showing removes the ad from its map, so each loaded interstitial or rewarded ad shows at
        // most once. hasAd returns false afterwards until the next loadAd.
        if (paramPlacement.getPriority() == 4) {
            InterstitialAd interstitialAd = interstitialAds.remove(paramPlacement.getAdUnitId());
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        } else if(paramPlacement.getPriority() == 2){
            RewardedVideoAd rewardedVideoAd = rewardedAds.remove(paramPlacement.getAdUnitId());
            if (rewardedVideoAd != null) {
                rewardedVideoAd.show();
            }
        }
    }

    @Override
    public boolean hasAd(AdInstance paramPlacement) {
        // Only interstitial (4) and rewarded (2) placements can report an ad, and only once the
        // SDK says loading finished; a cached ad that is still loading, or any other kind, yields
        // false.
        if (paramPlacement.getPriority() == 4) {
            InterstitialAd interstitialAd = interstitialAds.get(paramPlacement.getAdUnitId());
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                return true;
            }
        } else if(paramPlacement.getPriority() == 2){
            RewardedVideoAd rewardedVideoAd = rewardedAds.get(paramPlacement.getAdUnitId());
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getMediationId() {
        return 2;
    }

    @Override
    public void showNative(AdInstance placement, NativeAdView holder) {
        NativeAd nativeAd = nativeAds.get(placement.getAdUnitId());
        // No cached ad for this id, because loadAd was never called or destroyNative already ran,
        // is reported to NativeManager with the app key and code 2004, and the holder is left
        // untouched.
        if (nativeAd == null) {
            NativeManager.getInstance().failLoad(placement.getAppKey(), 2004);
            return;
        }

        NativeAdLayout nativeAdLayout;
        nativeAdLayout = new NativeAdLayout(holder.getContext());

        // Each holder sub-view that exists is made clickable and missing ones are skipped, so a
        // holder with only a title and a button registers just those two.
        List<View> clickableViews = new ArrayList<>();

        MediaView mediaView = null;
        AdIconView adIconView = null;
        if (holder.getMediaView() != null) {
            mediaView = holder.getMediaView();
            clickableViews.add(mediaView);
        }
        if (holder.getAdIconView() != null) {
            adIconView = holder.getAdIconView();
            clickableViews.add(adIconView);
        }
        if (holder.getTitleView() != null) {
            clickableViews.add(holder.getTitleView());
        }
        if (holder.getDescView() != null) {
            clickableViews.add(holder.getDescView());
        }
        if (holder.getCallToActionView() != null) {
            clickableViews.add(holder.getCallToActionView());
        }

        // The ad options view is pinned to the holder's top right corner; the RelativeLayout rules
        // apply because the holder is a RelativeLayout, as addAdLogo in the MoPub adapter also
        // relies on.
        AdOptionsView adOptionsView = new AdOptionsView(holder.getContext(),
                nativeAd, nativeAdLayout);
        RelativeLayout.LayoutParams optionsParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        optionsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        optionsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.addView(adOptionsView, optionsParams);
        com.facebook.ads.MediaView fbMediaView = null;
        if (mediaView != null) {
            // The container is emptied first, so a second showNative on the same holder does not
            // stack SDK media views.
            mediaView.removeAllViews();
            fbMediaView = new com.facebook.ads.MediaView(holder.getContext());
            mediaView.addView(fbMediaView);
        }

        com.facebook.ads.MediaView fbIconView = null;
        if (adIconView != null) {
            adIconView.removeAllViews();
            fbIconView = new com.facebook.ads.MediaView(holder.getContext());
            adIconView.addView(fbIconView);
        }
        // fbMediaView or fbIconView is null when the holder lacks that container. The holder is
        // the view on screen, so it is what the SDK tracks.
        nativeAd.registerViewForInteraction(holder, fbMediaView,
                fbIconView, clickableViews);
        // Called after registration so the options view is drawn above the media and the other
        // children of the holder.
        adOptionsView.bringToFront();
    }

    @Override
    public void destroyNative(AdInstance placement, com.norlanex.mdt.sdk.ad.nativead.NativeAd holder) {
        // After removal, a later showNative for this id reports code 2004 until loadAd runs again.
        NativeAd nativeAd = nativeAds.remove(placement.getAdUnitId());
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }

    }
}
