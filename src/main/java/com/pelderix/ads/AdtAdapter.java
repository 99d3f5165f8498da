/*
 * Serves the SDK's own ad campaigns through one shared adapter for five formats, chosen by the
 * placement's priority code: 0 banner, 1 native, 2 video, 3 interactive, 4 interstitial. loadAd
 * takes the first campaign from the matching manager's config and queues its resources for
 * background download. A loaded campaign is kept in the campaigns map, keyed by the placement's
 * app key. The show methods either build views from cached image files or start a full-screen
 * activity, then record an impression and drop the campaign. Clicks from any format go through
 * openClickTarget, which runs on the UI thread.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlanex.mdt.core.bean.AdInfo;
import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.bean.Placement;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.core.cache.ConfigParser;
import com.norlanex.mdt.sdk.SdkStatus;
import com.norlanex.mdt.sdk.ad.AdtWebActivity;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdAdapter;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdView;
import com.norlanex.mdt.sdk.ad.interactivead.InteractiveActivity;
import com.norlanex.mdt.sdk.ad.interactivead.InteractiveAdAdapter;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialActivity;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdAdapter;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdAdapter;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.ad.videoad.VideoActivity;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdAdapter;
import com.norlanex.mdt.sdk.ad.views.AdMarkView;
import com.norlanex.mdt.sdk.ad.views.AdWebView;
import com.norlanex.mdt.sdk.adcontrol.BannerManager;
import com.norlanex.mdt.sdk.adcontrol.BaseWorkflow;
import com.norlanex.mdt.sdk.adcontrol.InteractiveManager;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;
import com.norlanex.mdt.sdk.adcontrol.NativeManager;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;
import com.norlanex.mdt.sdk.executor.BackgroundExecutor;
import com.norlanex.mdt.sdk.tracking.ImpressionTracker;
import com.norlanex.mdt.sdk.track.TrackManager;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.BitmapUtil;
import com.norlanex.mdt.sdk.util.FileCache;
import com.norlanex.mdt.sdk.util.FileUtil;
import com.norlanex.mdt.sdk.util.Logger;
import com.norlanex.mdt.sdk.util.MarketUtil;
import com.norlanex.mdt.sdk.util.RequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * There is one instance, so both maps below are shared by every placement of every format and are
 * keyed only by app key.
 */
public class AdtAdapter implements BannerAdAdapter, InteractiveAdAdapter, InterstitialAdAdapter,
    NativeAdAdapter, VideoAdAdapter {
  
  /**
   * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
   */
  private static final AdtAdapter INSTANCE = new AdtAdapter();
  
  private AdtAdapter() {
  
  }
  
  public static AdtAdapter getInstance() {
    return INSTANCE;
  }
  
  /**
   * Campaign per app key, written only by cacheCampaign (interactive only) and dispatchLoaded. It
   * is removed once an impression is tracked in showBanner, showAd or on native attach, so hasAd
   * turns false after each show until the next load.
   */
  private Map<String, AdInfo> campaigns = new ConcurrentHashMap<>();
  
  /** The NativeAdView that showNative wired, per placement, until destroyNative unwires it. */
  private Map<String, NativeAdView> nativeViews = new ConcurrentHashMap<>();
  
  /**
   * Only element 0 of the config's "campaigns" array is used. Returns null when the priority has
   * no handler, the config is missing, the array is absent or empty, or its first entry is not an
   * object; loadAd treats null as a failed load.
   */
  private AdInfo parseCampaign(AdInstance ad) {
    String placementId = ad.getAppKey();
    com.norlanex.mdt.sdk.adcontrol.BaseWorkflow handler = getHandler(ad);
    
    if (handler == null) {
      return null;
    }
    
    JSONObject cfg = handler.getConfig(placementId);
    if (cfg != null && cfg.has("campaigns")) {
      JSONArray campaignsArray = cfg.optJSONArray("campaigns");
      if (campaignsArray != null && campaignsArray.length() > 0) {
        JSONObject campaign = campaignsArray.optJSONObject(0);
        if (campaign != null) {
          return ConfigParser.parseAd(campaign);
        }
      }
    }
    
    return null;
  }
  
  /**
   * This is the same priority-to-manager mapping that dispatchLoaded and notifyLoadFailed spell
   * out by hand. Any other code returns null.
   */
  private BaseWorkflow getHandler(AdInstance placement) {
    BaseWorkflow handler;
    switch (placement.getPriority()) {
      case 0:
        handler = BannerManager.getInstance();
        break;
      case 1:
        handler = NativeManager.getInstance();
        break;
      case 2:
        handler = VideoWorkflow.getInstance();
        break;
      case 3:
        handler = InteractiveManager.getInstance();
        break;
      case 4:
        handler = InterstitialManager.getInstance();
        break;
      default:
        android.util.Log.d("AdtAdapter", "placement type error");
        handler = null;
        break;
    }
    return handler;
  }
  
  /**
   * Collects every URL the campaign needs and hands them to one background download task. Only the
   * interactive format (3) is stored and marked ready here, before any download finishes. The
   * other formats reach campaigns through dispatchLoaded.
   */
  private void cacheCampaign(final AdInstance ad, final AdInfo campaign) {
    // 预缓存广告需要使用的资源
    final List<String> resources = new ArrayList<>();
    if (!campaign.getResources().isEmpty()) {
      resources.addAll(campaign.getResources());
    }
    // The list order is the campaign's extra resources first, then video, main image and icon.
    resources.add(campaign.getVideoUrl());
    resources.add(campaign.getMainImgUrl());
    resources.add(campaign.getIconUrl());
    
    BackgroundExecutor.execute(new ResourceDownloadTask(ad, resources, campaign));
    
    if (ad.getPriority() == 3) {
      campaigns.put(ad.getAppKey(), campaign);
      InteractiveManager.getInstance().onInstanceReady(ad);
    }
  }
  
  /**
   * Posts to the UI thread because it creates a WebView and starts an activity. It does nothing
   * when no app context is held. There are two endings: either the ad URL opens in AdtWebActivity,
   * or, for a non-WebView click with clickType 1, a store link opens while the ad URL loads in an
   * unattached WebView.
   */
  public void openClickTarget(final String placementId, final String url,
      final boolean isWebView, final int clickType, final String packageName, final String sourceId) {
    final Context context = AppContextHolder.getContext();
    if (context == null) {
      return;
    }
    
    AppContextHolder.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          Logger.debug("doClick,isWebView:" + isWebView);
          String browserUrl = "";
          if (isWebView) {
            browserUrl = url;
          } else {
            // The ad URL still loads in this WebView so that its redirects are followed. The
            // return below skips starting AdtWebActivity.
            if (clickType == 1) {
              MarketUtil.openUrl("market://details?id=" + packageName);
              final AdWebView webView = new AdWebView(context);
              final Map<String, String> headers = new HashMap<>();
              headers.put("Cache-Control", "no-cache");
              webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(
                    final WebView view, final String url) {
                  Logger.debug("shouldOverrideUrlLoading:" + url);
                  Uri uri = Uri.parse(url);
                  String scheme = uri.getScheme();
                  // Store-scheme redirects are rewritten to the store's web details page, reusing
                  // the encoded query, so id=pkg carries over unchanged.
                  if ("market".equals(scheme) || "intent".equals(scheme)) {
                    String query = uri.getEncodedQuery();
                    Logger.debug("query:" + query);
                    String newUrl =
                        "https://play.google.com/store/apps/details?" + query;
                    view.loadUrl(newUrl);
                  } else {
                    view.loadUrl(url, headers);
                  }
                  // Returning true keeps every navigation inside this WebView; plain URLs are
                  // reloaded with the no-cache header.
                  return true;
                }
              });
              webView.loadUrl(url, headers);
              return;
            } else {
              browserUrl = url;
            }
          }
          
          // NEW_TASK lets the activity start from the held context even when that context is not
          // an Activity.
          Intent intent = new Intent(context, AdtWebActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("adurl", browserUrl);
          intent.putExtra("isWebView", isWebView);
          intent.putExtra("placementId", placementId);
          intent.putExtra("ori_data", sourceId);
          context.startActivity(intent);
        } catch (Exception e) {
          Logger.error("AdTWebView error", e);
        }
        
      }
    });
    
  }
  
  @Override
  public int getMediationId() {
    return 0;
  }
  
  @Override
  public void init(Context activity, String appId) {
    TrackManager.init(appId);
  
  }
  
  /**
   * Both conditions are needed: the SDK must report ready and a config must already be cached.
   */
  @Override
  public boolean isInitialized() {
    return SdkStatus.isReady() && ConfigCache.getConfig() != null;
  }
  
  @Override
  public void loadAd(Context activity, AdInstance placement) {
    AdInfo af = parseCampaign(placement);
    if (af != null) {
      cacheCampaign(placement, af);
    } else {
      notifyLoadFailed(placement);
    }
  }
  
  /**
   * A null container reports failLoad. A missing campaign or placement returns silently, without
   * any callback.
   */
  @Override
  public void showBanner(AdInstance ad, BannerAdView container) {
    
    String placementId = ad.getAppKey();
    if (container == null) {
      BannerManager.getInstance().failLoad(placementId, 2004);
      return;
    }
    
    final AdInfo info = campaigns.get(placementId);
    final Placement placement = ConfigCache.getPlacement(placementId);
    if (info == null || placement == null) {
      return;
    }
    
    File imageFile = FileCache.getCacheFile(info.getMainImgUrl());
    Bitmap bitmap = null;
    if (imageFile != null && imageFile.exists()) {
      bitmap = BitmapUtil.decode(FileUtil.read(imageFile));
    }
    if (bitmap == null) {
      BannerManager.getInstance().failLoad(placementId, 2004);
      return;
    }
    
    // Layout params are given only when the caller set none, so a caller's own sizing is kept.
    if (container.getLayoutParams() == null) {
      container.setLayoutParams(
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    final Context context = container.getContext();
    ImageView iv = new ImageView(context);
    container.removeAllViews();
    container.addView(iv);
    // addView gave the ImageView default layout params, which is why getLayoutParams is non-null
    // here.
    iv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    
    // Before layout the container width is 0, so the screen width is used instead.
    int width = container.getWidth();
    int cWidth;
    if (width == 0) {
      cWidth = context.getResources().getDisplayMetrics().widthPixels;
    } else {
      cWidth = width;
    }
    
    // Keeps a 640:100 aspect ratio with integer division; for example, a 1080 px width gives 100 *
    // 1080 / 640 = 168 px.
    iv.getLayoutParams().height = 100 * cWidth / 640;
    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ImpressionTracker.getInstance().trackClick(info, placement.getId());
        
        openClickTarget(placement.getId(), info.getAdUrl(), info.isWebview(),
            info.getShowCount(), info.getPackageName(), info.getSourceId());
        
        BannerManager.getInstance().notifyClicked(placement.getId(), 0);
      }
    });
    
    iv.setImageBitmap(bitmap);
    // The casts need the container to hand out RelativeLayout.LayoutParams. The mark is added
    // after the image and brought to front so that it sits over the top-right corner.
    if (placement.getAdMark() == 1) {
      AdMarkView adMarkContainer = new AdMarkView(context);
      container.addView(adMarkContainer);
      
      ((RelativeLayout.LayoutParams) adMarkContainer
          .getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      ((RelativeLayout.LayoutParams) adMarkContainer
          .getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
      adMarkContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
      adMarkContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
      adMarkContainer.bringToFront();
    }
    // The impression is recorded at show time. Removing the campaign makes a repeat showBanner for
    // this placement return silently until the next load.
    ImpressionTracker.getInstance().trackImpression(info, placementId);
    campaigns.remove(placementId);
    
  }
  
  /**
   * Only the views are cleared; any campaign still held in campaigns stays.
   */
  @Override
  public void destroyBanner(AdInstance ad, BannerAdView container) {
    if (container != null) {
      container.removeAllViews();
    }
    
  }
  
  /**
   * Handles only the full-screen formats (2, 3, 4), each with its own activity. A missing
   * placement or campaign is logged and returns without notifying any manager.
   */
  @Override
  public void showAd(Context activity, AdInstance placement) {
    String placementId = placement.getAppKey();
    Placement pla = ConfigCache.getPlacement(placementId);
    if (pla == null) {
      android.util.Log.d("AdtAdapter", "empty placement");
      return;
    }
    AdInfo af = campaigns.get(placementId);
    if (af == null) {
      android.util.Log.d("AdtAdapter", "empty campaign");
      return;
    }
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
    switch (placement.getPriority()) {
      case 2:
        intent.setClass(activity, VideoActivity.class);
        // The video activity gets a local file path. With no cache file, the video workflow is
        // told the load failed and nothing starts.
        File videoFile = FileCache.getCacheFile(af.getVideoUrl());
        if (videoFile == null) {
          android.util.Log.d("AdtAdapter", "empty videoFile");
          VideoWorkflow.getInstance().failLoad(placementId, 2004);
          return;
        }
        intent.putExtra("videoFilePath", videoFile.getPath());
        intent.putExtra("vpc", af.getVpc());
        intent.putExtra("videoDuration", pla.getPriority());
        intent.putExtra("videoSkip", pla.getSortIndex());
        break;
      case 3:
        intent.setClass(activity, InteractiveActivity.class);
        // Appends the ad URL to the campaign's impression tracker list, before trackImpression
        // below runs on that same campaign.
        af.getImpTrackers().add(af.getAdUrl());
        break;
      case 4:
        intent.setClass(activity, InterstitialActivity.class);
        break;
      default:
        android.util.Log.d("AdtAdapter", "placement type error");
        return;
    }
    
    // The impression is tracked and the campaign dropped before the activity starts, so hasAd
    // reports false from here on.
    ImpressionTracker.getInstance().trackImpression(af, placementId);
    campaigns.remove(placementId);
    intent.putExtra("placementId", placementId);
    intent.putExtra("adUrl", af.getAdUrl());
    intent.putExtra("iswebview", af.isWebview());
    intent.putExtra("ori_data", af.getSourceId());
    intent.putExtra("ad_mark", pla.getAdMark());
    intent.putExtra("sc", af.getShowCount());
    intent.putExtra("packageName", af.getPackageName());
    // The impression URL is the first extra resource when there is one, otherwise the ad URL.
    if (!af.getResources().isEmpty()) {
      intent.putExtra("imp_url", af.getResources().get(0));
    } else {
      intent.putExtra("imp_url", af.getAdUrl());
    }
    activity.startActivity(intent);
  }
  
  /**
   * Only full-screen formats consult campaigns. Banner and native priorities always return false
   * here.
   */
  @Override
  public boolean hasAd(AdInstance placement) {
    int type = placement.getPriority();
    switch (type) {
      case 2:
      case 3:
      case 4:
        AdInfo af = campaigns.get(placement.getAppKey());
        return af != null;
      default:
        return false;
    }
  }
  
  /**
   * Runs on the background executor. It sends nothing when the TK host value is empty, or when url
   * is empty or has no '?'. For example, url "x?a=1" with event "start" sends TK +
   * "/videotr?a=1&event=start".
   */
  public void sendVideoEvent(final String event, final String url) {
    BackgroundExecutor.execute(new Runnable() {
      
      @Override
      public void run() {
        try {
          String tk = ConfigCache.getHostValue(HostKey.TK);
          if (TextUtils.isEmpty(tk)) {
            return;
          }
          
          if (TextUtils.isEmpty(url)
              || !url.contains("?")) {
            return;
          }
          
          String videoUrl = tk + "/videotr" + url.substring(
              url.indexOf('?'))
              + "&event=" + event;
          Logger.debug(String.format("video event url %s", videoUrl));
          
          RequestUtil.send(videoUrl);
        } catch (Exception e) {
          Logger.error("addVideoEvent error", e);
        }
      }
    });
    
  }
  
  /**
   * Stores the campaign for every priority first, then signals readiness by format. A banner also
   * needs a decodable main image; otherwise failLoad is called while the campaign stays stored.
   * Interactive only logs, because cacheCampaign already called onInstanceReady.
   */
  public void dispatchLoaded(AdInstance placement, AdInfo af) {
    String placementId = placement.getAppKey();
    campaigns.put(placementId, af);
    switch (placement.getPriority()) {
      case 0:
        File imageFile = FileCache.getCacheFile(af.getMainImgUrl());
        Bitmap bitmap = null;
        if (imageFile != null && imageFile.exists()) {
          bitmap = BitmapUtil.decode(FileUtil.read(imageFile));
        }
        if (bitmap == null) {
          BannerManager.getInstance().failLoad(placementId, 2004);
          return;
        }
        
        BannerManager.getInstance().onInstanceReady(placement);
        break;
      case 1:
        // The fully qualified name separates the SDK-side bean from the imported core AdInfo. Only
        // the title, description, icon URL, type 0 and a fixed "install" call to action are
        // copied.
        com.norlanex.mdt.sdk.bean.AdInfo nInfo = new com.norlanex.mdt.sdk.bean.AdInfo();
        nInfo.setType(0);
        nInfo.setDescription(af.getDescription());
        nInfo.setCallToAction("install");
        nInfo.setTitle(af.getTitle());
        nInfo.setIconUrl(af.getIconUrl());
        NativeManager.getInstance().cacheAd(placement, nInfo);
        break;
      case 2:
        VideoWorkflow.getInstance().onInstanceReady(placement);
        break;
      case 3:
        Logger.debug(
            "ready callback has called when campaign is ready:" + placement.getAppKey());
        break;
      case 4:
        InterstitialManager.getInstance().onInstanceReady(placement);
        break;
      default:
        android.util.Log.d("AdtAdapter", "placement type error");
        break;
    }
  }
  
  /**
   * Reports "2001", then routes the failure to the manager that matches the priority, as in
   * getHandler.
   */
  public void notifyLoadFailed(AdInstance placement) {
    Logger.report(placement, "2001");
    switch (placement.getPriority()) {
      case 0:
        BannerManager.getInstance().onInstanceFailed(placement);
        break;
      case 1:
        NativeManager.getInstance().onInstanceFailed(placement);
        break;
      case 2:
        VideoWorkflow.getInstance().onInstanceFailed(placement);
        break;
      case 3:
        InteractiveManager.getInstance().onInstanceFailed(placement);
        break;
      case 4:
        InterstitialManager.getInstance().onInstanceFailed(placement);
        break;
      default:
        android.util.Log.d("AdtAdapter", "placement type error");
        break;
    }
  }
  
  /**
   * Fails through NativeManager when the campaign or placement is missing. Otherwise it registers
   * the container in nativeViews before any binding, so destroyNative can unwire it even if an
   * image fails below.
   */
  @Override
  public void showNative(AdInstance ad, NativeAdView container) {
    
    final Context context = container.getContext();
    final AdInfo info = campaigns.get(ad.getAppKey());
    final Placement placement = ConfigCache.getPlacement(ad.getAppKey());
    // 渲染naitve广告
    if (null == info || null == placement) {
      NativeManager.getInstance().failLoad(ad.getAppKey(), 2004);
      return;
    }
    nativeViews.put(ad.getAppKey(), container);
    
    int adMark = placement.getAdMark();
    AdMarkView adMarkContainer = null;
    if (adMark == 1) {
      adMarkContainer = new AdMarkView(context);
      container.addView(adMarkContainer);
      ((RelativeLayout.LayoutParams) adMarkContainer
          .getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      ((RelativeLayout.LayoutParams) adMarkContainer
          .getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
      adMarkContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
      adMarkContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    
    // One listener is shared by every subview. It tracks the click, opens the target, then
    // notifies NativeManager.
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ImpressionTracker.getInstance().trackClick(info, placement.getId());
        openClickTarget(placement.getId(), info.getAdUrl(),
            info.isWebview(), info.getShowCount(), info.getPackageName(),
            info.getSourceId());
        NativeManager.getInstance().notifyClicked(placement.getId(), 0);
      }
    };
    
    com.norlanex.mdt.sdk.ad.nativead.MediaView mediaView = null;
    // The listener is set here and again after binding. If the bitmap step fails, the early return
    // leaves this listener and the nativeViews entry in place.
    if (container.getMediaView() != null) {
      mediaView = container.getMediaView();
      mediaView.setOnClickListener(clickListener);
    }
    if (mediaView != null) {
      mediaView.removeAllViews();
      ImageView iv = new ImageView(container.getContext());
      mediaView.addView(iv);
      File imageFile = FileCache.getCacheFile(info.getMainImgUrl());
      Bitmap bitmap = null;
      if (imageFile != null && imageFile.exists()) {
        bitmap = BitmapUtil.decode(FileUtil.read(imageFile));
      }
      // A missing main image reports failLoad and returns, so the icon, text views and impression
      // listener are never wired.
      if (bitmap == null) {
        NativeManager.getInstance().failLoad(placement.getId(), 2004);
        return;
      }
      iv.setImageBitmap(bitmap);
      iv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
      iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
      mediaView.setOnClickListener(clickListener);
    }
    
    com.norlanex.mdt.sdk.ad.nativead.AdIconView adIconView;
    if (container.getAdIconView() != null) {
      adIconView = container.getAdIconView();
      adIconView.setOnClickListener(clickListener);
    } else {
      adIconView = null;
    }
    if (adIconView != null) {
      adIconView.removeAllViews();
      ImageView iv = new ImageView(context);
      adIconView.addView(iv);
      File imageFile = FileCache.getCacheFile(info.getIconUrl());
      Bitmap bitmap = null;
      if (imageFile != null && imageFile.exists()) {
        bitmap = BitmapUtil.decode(FileUtil.read(imageFile));
      }
      // The same early return applies for the icon. At this point the media view is already bound.
      if (bitmap == null) {
        NativeManager.getInstance().failLoad(placement.getId(), 2004);
        return;
      }
      iv.setImageBitmap(bitmap);
      iv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
      iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
      adIconView.setOnClickListener(clickListener);
    }
    
    if (container.getTitleView() != null) {
      container.getTitleView().setOnClickListener(clickListener);
    }
    if (container.getDescView() != null) {
      container.getDescView().setOnClickListener(clickListener);
    }
    if (container.getCallToActionView() != null) {
      container.getCallToActionView().setOnClickListener(clickListener);
    }
    
    // The impression is tracked when the container is attached, not when showNative runs. The
    // listener is never removed, so each later attach tracks again with the same campaign.
    container.addOnAttachStateChangeListener(
        new View.OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(View v) {
            ImpressionTracker.getInstance().trackImpression(info, placement.getId());
            campaigns.remove(placement.getId());
          }
          
          @Override
          public void onViewDetachedFromWindow(View v) {
          
          }
        });
    
    // Brought to front last, after the media and icon children were added, so the mark stays on
    // top.
    if (adMarkContainer != null) {
      adMarkContainer.bringToFront();
    }
    
  }
  
  /**
   * Works from the container that showNative registered, not from the NativeAd argument. Returns
   * at once when none was registered, and clears the click listeners and image children of the
   * five subviews.
   */
  @Override
  public void destroyNative(AdInstance ad, NativeAd nativeAdView) {
    NativeAdView container = nativeViews.remove(ad.getAppKey());
    if (container == null) {
      return;
    }
    for (View v : new View[] {container.getTitleView(), container.getDescView(),
        container.getCallToActionView(), container.getMediaView(), container.getAdIconView()}) {
      if (v != null) {
        v.setOnClickListener(null);
      }
    }
    if (container.getMediaView() != null) {
      container.getMediaView().removeAllViews();
    }
    if (container.getAdIconView() != null) {
      container.getAdIconView().removeAllViews();
    }
  }
}
