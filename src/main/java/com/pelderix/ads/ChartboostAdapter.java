/*
 * Bridges Chartboost to the mediation layer for interstitials (priority 4) and rewarded video
 * (priority 2). init starts the SDK with an Activity and installs ChartboostEventListener as its
 * delegate. loadAd records each placement under a "type#location" key and asks the SDK to cache
 * that location. showAd and hasAd forward to the SDK by location. Because the SDK's callbacks
 * carry only a location, findInstance maps them back to the placement.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdAdapter;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdAdapter;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;
import com.norlanex.mdt.sdk.util.Logger;
import com.chartboost.sdk.Chartboost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChartboostAdapter implements InterstitialAdAdapter, VideoAdAdapter {
  
  private static final ChartboostAdapter INSTANCE =
      new ChartboostAdapter();
  /**
   * Set only by a successful Activity init and never reset.
   */
  private boolean ready = false;
  /**
   * Instances by ad type and location, for ChartboostEventListener: the SDK's callbacks carry only
   * the location.
   */
  private final Map<String, AdInstance> instances = new ConcurrentHashMap<>();
  
  private ChartboostAdapter() {
  
  }
  
  public static ChartboostAdapter getInstance() {
    return INSTANCE;
  }
  
  @Override
  public int getMediationId() {
    return 11;
  }
  
  /**
   * appKey must be "appId#appSignature"; without a '#', keys[1] throws. Starting needs an
   * Activity; with any other context only a warning is logged and isInitialized stays false.
   */
  @Override
  public void init(Context activity, String appKey) {
    if (activity instanceof Activity) {
      String[] keys = appKey.split("#");
      String appId = keys[0];
      String appSignature = keys[1];
      Chartboost.setPIDataUseConsent(activity,
          Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
      Chartboost.startWithAppId(
          (Activity) (activity), appId,
          appSignature);
      Chartboost.setMediation(
          Chartboost.CBMediation.CBMediationOther,
          "5.1.0");
      Chartboost.setShouldRequestInterstitialsInFirstSession(false);
      Chartboost.setShouldPrefetchVideoContent(false);
      // With auto-caching on, the SDK refills a location after a show, while first-session
      // interstitials and video prefetch are turned off.
      Chartboost.setAutoCacheAds(true);
      Chartboost.setDelegate(new ChartboostEventListener());
      ready = true;
    } else {
      Logger.warn(
          "for chartboost, the context should instanceof activity");
    }
  }
  
  @Override
  public boolean isInitialized() {
    return ready;
  }
  
  @Override
  public void loadAd(Context activity, AdInstance placement) {
    if (activity instanceof Activity) {
      // The key matches findInstance, for example "4#home". A later load for the same type and
      // location replaces the earlier instance.
      instances.put(placement.getPriority() + "#" + placement.getAdUnitId(), placement);
      // The SDK's activity lifecycle hooks are called with the given Activity on every load,
      // before caching.
      Chartboost.onCreate((Activity) (activity));
      Chartboost.onStart((Activity) (activity));
      if (placement.getPriority() == 4) {
        Chartboost.cacheInterstitial(placement.getAdUnitId());
      } else if (placement.getPriority() == 2) {
        Chartboost.cacheRewardedVideo(placement.getAdUnitId());
      }
    } else {
      Logger.warn(
          "for chartboost, the context should instanceof activity");
      // Without an Activity, only video and interstitial placements are told of the failure; any
      // other priority gets no callback.
      if (placement.getPriority() == 2) {
        VideoWorkflow.getInstance().onInstanceFailed(placement);
      } else if (placement.getPriority() == 4) {
        InterstitialManager.getInstance().onInstanceFailed(placement);
      }
    }
  }
  
  @Override
  public void showAd(Context activity, AdInstance placement) {
    // Other priorities are ignored without any callback.
    if (placement.getPriority() == 4) {
      Chartboost.showInterstitial(placement.getAdUnitId());
    } else if (placement.getPriority() == 2) {
      Chartboost.showRewardedVideo(placement.getAdUnitId());
    }
  }
  
  @Override
  public boolean hasAd(AdInstance placement) {
    if (placement.getPriority() == 4) {
      return Chartboost.hasInterstitial(placement.getAdUnitId());
    } else if (placement.getPriority() == 2) {
      return Chartboost.hasRewardedVideo(placement.getAdUnitId());
    } else {
      return false;
    }
  }
  
  /**
   * Returns null when no load was recorded for that type and location.
   */
  AdInstance findInstance(int adType, String location) {
    return instances.get(adType + "#" + location);
  }
  
}
