/*
 * As a Runnable, downloads every resource url of one campaign in list order and ends with exactly
 * one call to AdtAdapter: notifyLoadFailed at the first failure, or dispatchLoaded once all
 * succeed.
 */
package com.pelderix.ads;

import android.text.TextUtils;

import com.norlanex.mdt.core.bean.AdInfo;
import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.cache.Md5Hasher;
import com.norlanex.mdt.core.cache.UrlFileCache;
import com.norlanex.mdt.sdk.util.Logger;

import java.util.List;

/**
 * Pre-caches an own campaign's resources where FileCache.getCacheFile finds them (the md5 of the
 * URL in the cache dir), then reports the campaign loaded; if any download fails, the load fails.
 * Null or empty URLs are skipped.
 */
class ResourceDownloadTask implements Runnable {
  private final AdInstance ad;
  private final List<String> resources;
  private final AdInfo campaign;
  
  ResourceDownloadTask(AdInstance ad, List<String> resources, AdInfo campaign) {
    this.ad = ad;
    this.resources = resources;
    this.campaign = campaign;
  }
  
  @Override
  public void run() {
    // An empty list, or one holding only null or empty urls, reaches dispatchLoaded at once; a
    // null file and an exception both stop the loop without trying later urls.
    for (String url : resources) {
      if (TextUtils.isEmpty(url)) {
        continue;
      }
      try {
        if (UrlFileCache.getInstance().downloadFile(url, Md5Hasher.hashString(url)) == null) {
          AdtAdapter.getInstance().notifyLoadFailed(ad);
          return;
        }
      } catch (Exception e) {
        Logger.error("download resource error, url:" + url, e);
        AdtAdapter.getInstance().notifyLoadFailed(ad);
        return;
      }
    }
    AdtAdapter.getInstance().dispatchLoaded(ad, campaign);
  }
}
