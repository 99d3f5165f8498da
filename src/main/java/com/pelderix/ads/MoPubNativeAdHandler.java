/*
 * Receives one instance's MoPub native load, downloads its main and icon images on a background
 * thread, and only then, on the UI thread, hands NativeManager an AdInfo built from the ad's
 * title, text and call to action. The NativeAd and both byte arrays stay on the handler for later
 * reads through its getters. Load failures are logged and reported to NativeManager instead.
 */
package com.pelderix.ads;

import android.text.TextUtils;
import android.view.View;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.cache.Md5Hasher;
import com.norlanex.mdt.core.cache.UrlFileCache;
import com.norlanex.mdt.sdk.adcontrol.NativeManager;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.norlanex.mdt.sdk.executor.BackgroundExecutor;
import com.norlanex.mdt.sdk.util.AppContextHolder;
import com.norlanex.mdt.sdk.util.FileUtil;
import com.norlanex.mdt.sdk.util.Logger;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

import java.io.File;

/**
 * Holds the MoPub native ad loaded for one instance and its image bytes. The images are fetched
 * before the instance is reported ready, because showNative reads them synchronously.
 */
public class MoPubNativeAdHandler implements MoPubNative.MoPubNativeNetworkListener {

    private AdInstance placement;
    /**
     * Volatile because the ad and the images are written on different threads from the ones that
     * may read them through the getters.
     */
    private volatile NativeAd nativeAd;
    private volatile byte[] mainImage;
    private volatile byte[] iconImage;

    MoPubNativeAdHandler(AdInstance placement) {
        this.placement = placement;
    }

    @Override
    public void onNativeLoad(final NativeAd ad) {
        setNativeAd(ad);
        // Clicks are reported by app key with a trailing 0; impressions are not forwarded.
        ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {
                NativeManager.getInstance().notifyClicked(placement.getAppKey(), 0);
            }
        });
        final StaticNativeAd assets = ad.getBaseNativeAd();
        // Both downloads run one after the other in a single background task; a failed image
        // leaves its field null, but the ad is still cached below.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                setMainImage(download(assets.getMainImageUrl()));
                setIconImage(download(assets.getIconImageUrl()));
                // cacheAd is posted to the UI thread only after both setters have run, so the
                // image fields are already filled when NativeManager learns of the ad.
                AppContextHolder.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdInfo info = new AdInfo();
                        info.setTitle(assets.getTitle());
                        info.setDescription(assets.getText());
                        info.setCallToAction(assets.getCallToAction());
                        info.setType(8);
                        NativeManager.getInstance().cacheAd(placement, info);
                    }
                });
            }
        });
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        Logger.logInstanceError(placement, errorCode.toString());
        NativeManager.getInstance().onInstanceFailed(placement);
    }

    /**
     * The bytes of the image at url, through the SDK's file cache; null without a url or on failure.
     */
    private static byte[] download(String url) {
        // Null and empty urls return null before the cache is touched; otherwise the file is
        // fetched through the cache under the md5 hash of the url.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            File file = UrlFileCache.getInstance().downloadFile(url, Md5Hasher.hashString(url));
            return file == null ? null : FileUtil.read(file);
        } catch (Exception e) {
            Logger.error("mopub native image error", e);
            return null;
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public byte[] getMainImage() {
        return mainImage;
    }

    public void setMainImage(byte[] mainImage) {
        this.mainImage = mainImage;
    }

    public byte[] getIconImage() {
        return iconImage;
    }

    public void setIconImage(byte[] iconImage) {
        this.iconImage = iconImage;
    }
}
