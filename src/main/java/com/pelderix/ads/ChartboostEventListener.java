/*
 * Translates Chartboost's location-keyed callbacks into the SDK's interstitial and rewarded video
 * flows. Every callback first resolves its location to an AdInstance through ChartboostAdapter,
 * using 4 for interstitial locations and 2 for rewarded ones. It then forwards ready, failure,
 * click, reward and close events to InterstitialManager or VideoWorkflow. A location is only acted
 * on after the adapter holds an instance for it under the matching number.
 */
package com.pelderix.ads;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;
import com.norlanex.mdt.sdk.util.Logger;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

/**
 * Chartboost's single delegate. Each callback names only a location, so the instance loaded for
 * it is looked up in ChartboostAdapter; a location nothing loaded is ignored.
 */
public class ChartboostEventListener extends ChartboostDelegate {
  
  /**
   * Both helpers ask the adapter on every callback instead of caching the result, so an instance
   * recorded for a location later is still found; the same location can resolve differently under
   * 4 and under 2.
   */
  private static AdInstance interstitial(String location) {
    return ChartboostAdapter.getInstance().findInstance(4, location);
  }
  
  private static AdInstance video(String location) {
    return ChartboostAdapter.getInstance().findInstance(2, location);
  }
  
  @Override
  public void didCacheInterstitial(String location) {
    AdInstance instance = interstitial(location);
    if (instance != null) {
      InterstitialManager.getInstance().onInstanceReady(instance);
    }
  }
  
  @Override
  public void didFailToLoadInterstitial(String location, CBImpressionError error) {
    AdInstance instance = interstitial(location);
    if (instance != null) {
      Logger.logInstanceError(instance, String.valueOf(error));
      InterstitialManager.getInstance().onInstanceFailed(instance);
    }
  }
  
  @Override
  public void didClickInterstitial(String location) {
    AdInstance instance = interstitial(location);
    if (instance != null) {
      // Clicks pass the app key and instance id with a trailing 0, while closes pass only the app
      // key; rewarded clicks below follow the same pattern.
      InterstitialManager.getInstance().notifyClicked(instance.getAppKey(), instance.getInstanceId(), 0);
    }
  }
  
  @Override
  public void didDismissInterstitial(String location) {
    AdInstance instance = interstitial(location);
    if (instance != null) {
      InterstitialManager.getInstance().notifyClosed(instance.getAppKey());
    }
  }
  
  @Override
  public void didCacheRewardedVideo(String location) {
    AdInstance instance = video(location);
    if (instance != null) {
      VideoWorkflow.getInstance().onInstanceReady(instance);
    }
  }
  
  @Override
  public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {
    AdInstance instance = video(location);
    if (instance != null) {
      Logger.logInstanceError(instance, String.valueOf(error));
      VideoWorkflow.getInstance().onInstanceFailed(instance);
    }
  }
  
  @Override
  public void didClickRewardedVideo(String location) {
    AdInstance instance = video(location);
    if (instance != null) {
      VideoWorkflow.getInstance().onAdClicked(instance.getAppKey(), instance.getInstanceId(), 0);
    }
  }
  
  @Override
  public void didCompleteRewardedVideo(String location, int reward) {
    AdInstance instance = video(location);
    if (instance != null) {
      // The reward amount Chartboost supplies is not forwarded; only the app key reaches
      // notifyRewarded.
      VideoWorkflow.getInstance().notifyRewarded(instance.getAppKey());
    }
  }
  
  @Override
  public void didDismissRewardedVideo(String location) {
    AdInstance instance = video(location);
    if (instance != null) {
      VideoWorkflow.getInstance().notifyClosed(instance.getAppKey());
    }
  }
}
