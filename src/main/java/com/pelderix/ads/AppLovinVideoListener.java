/*
 * Grants a reward only when AppLovin reports a fully watched playback, passing the app key of the
 * placement given at construction; playback start and partial views are ignored.
 */
package com.pelderix.ads;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinVideoListener implements AppLovinAdVideoPlaybackListener {
  
  private AdInstance placement;
  
  AppLovinVideoListener(AdInstance placement) {
    this.placement = placement;
  }
  
  @Override
  public void videoPlaybackBegan(AppLovinAd ad) {
  
  }
  
  @Override
  public void videoPlaybackEnded(AppLovinAd ad, double percentViewed,
      boolean fullyWatched) {
    if (fullyWatched) {
      VideoWorkflow.getInstance().notifyRewarded(placement.getAppKey());
    }
  }
}
