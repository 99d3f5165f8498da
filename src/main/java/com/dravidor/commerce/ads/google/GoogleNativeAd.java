/*
 * Loads a Google unified native ad through an AdLoader and renders it into a caller-supplied
 * layout. loadAdbean applies the Google native config and requests the ad. On delivery it stores
 * the ad in nativeAd, then reports an impression and a load to the AdCallback. bindView later
 * picks a click renderer from the configured click type, renders nativeAd into the layout and
 * keeps the renderer's view in nativeView, which getAd returns. destroy releases the SDK ad
 * object.
 */
package com.dravidor.commerce.ads.google;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.NativeAdBase;
import com.dravidor.commerce.ads.NativeAdInterface;
import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.config.adscfg.GoogleAdConfig;
import com.dravidor.commerce.config.newscfgtr.AdsConfigTrs;
import com.dravidor.commerce.render.AdRenderer;
import com.dravidor.commerce.render.click.AllElementClickRenderer;
import com.dravidor.commerce.render.click.AllPositionClickRenderer;
import com.dravidor.commerce.render.click.AllPositionContainer;
import com.dravidor.commerce.render.click.BaseClickRenderer;
import com.dravidor.commerce.render.click.ButtonClickRenderer;
import com.dravidor.commerce.render.click.IconClickRenderer;
import com.dravidor.commerce.render.click.PicButtonClickRenderer;
import com.dravidor.commerce.render.click.PicButtonIconClickRenderer;
import com.dravidor.commerce.render.click.PicClickRenderer;
import com.dravidor.log.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Google native ad.
 *
 */

public class GoogleNativeAd extends NativeAdBase {

    /**
     * Held as Object and told apart with instanceof in destroy; loadAdbean stores a
     * UnifiedNativeAd here.
     */
    private Object nativeAd;
    /**
     * Set by bindView from the renderer; it is null before the first bind.
     */
    private ViewGroup nativeView;

    public GoogleNativeAd(AdConfigWrapper adsConfigWrapper) {
        super(adsConfigWrapper);
    }

    @Override
    protected void bindView(ViewGroup adView, List<View> clickViews, NativeAdInterface baseNativeAd, NativeAdViewBinder nativeAdViewBinder) {
        // Renders whatever nativeAd currently holds, so bindView depends on a successful load. The
        // cast below expects a BaseClickRenderer and throws ClassCastException for any other
        // renderer.
        AdRenderer renderer = createClickHandler(adView, nativeAdViewBinder, nativeAd);

        renderer.render();

        this.nativeView = ((BaseClickRenderer) renderer).getAdView();
    }

    /**
     * Maps the configured click type to a renderer. ALL_ELEMENT, PIC_BT_ICON, PIC_BT, PIC, ICON
     * and BT each get their own renderer on the given view. ALL_POSITION first wraps the view in
     * an AllPositionContainer and renders into that. Any other value falls back to
     * AllElementClickRenderer, the same as ALL_ELEMENT. The nativeAd argument shadows the field,
     * and bindView passes the field itself.
     */
    private AdRenderer createClickHandler(ViewGroup adView, NativeAdViewBinder nativeAdViewBinder, Object nativeAd) {

        int adClickType = mAdsConfigWrapper.getAdsConfig().getAdClickType();

        if (adClickType == AdsConfigTrs.ClickType.ALL_ELEMENT.getValue()) {
            return new AllElementClickRenderer(adView, nativeAdViewBinder, nativeAd);

        } else if (adClickType == AdsConfigTrs.ClickType.PIC_BT_ICON.getValue()) {
            return new PicButtonIconClickRenderer(adView, nativeAdViewBinder, nativeAd);

        } else if (adClickType == AdsConfigTrs.ClickType.PIC_BT.getValue()) {
            return new PicButtonClickRenderer(adView, nativeAdViewBinder, nativeAd);

        } else if (adClickType == AdsConfigTrs.ClickType.PIC.getValue()) {
            return new PicClickRenderer(adView, nativeAdViewBinder, nativeAd);

        } else if (adClickType == AdsConfigTrs.ClickType.ICON.getValue()) {
            return new IconClickRenderer(adView, nativeAdViewBinder, nativeAd);

        } else if (adClickType == AdsConfigTrs.ClickType.BT.getValue()) {
            return new ButtonClickRenderer(adView, nativeAdViewBinder, nativeAd);

        } else {
            if (adClickType == AdsConfigTrs.ClickType.ALL_POSITION.getValue()) {
                // wrap the ad view so that every position of it is clickable
                AllPositionContainer parentViewGroup = new AllPositionContainer(adView.getContext(), nativeAdViewBinder);
                // After this call the container is adView's parent. A View can have only one
                // parent, so addView throws IllegalStateException if adView is already attached
                // elsewhere.
                parentViewGroup.addView(adView);

                return new AllPositionClickRenderer(parentViewGroup, nativeAdViewBinder, nativeAd);
            } else {
                return new AllElementClickRenderer(adView, nativeAdViewBinder, nativeAd);
            }
        }
    }

    /**
     * Unlike the banner and interstitial loaders, this runs on the caller's thread without a
     * main-thread hop, and it passes mAdContext itself rather than a host Activity.
     */
    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callback) {
        GoogleAdConfig googleAdConfig = mAdsConfigWrapper.getAdsConfig().mGoogleAdConfig;
        // nativeConfig is null when there is no Google config. It is applied before the request
        // is built.
        nativeConfig = googleAdConfig != null ? googleAdConfig.getNativeConfig() : null;
        setNativeConfig(nativeConfig);

        // This listener covers failures, clicks and closing. The ad itself arrives through the
        // unified-native callback below, which is why onAdLoaded here does nothing beyond the
        // super call.
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                LogUtil.event("GoogleNativeAd", "onAdClosed", "adunitId:" + getAdUnitId(), "广告关闭");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Reports NO_FILL for any SDK error code; the code appears only in the log.
                callback.onAdFailed(GoogleNativeAd.this, StatusCode.NO_FILL);

                LogUtil.error(getPosition(), "loadAdMobNativeAdInfo(NativeAd---Failed to load NativeAd:, adId:"
                        + getAdUnitId() + ",errorMsg:" + errorCode + ")");
                LogUtil.event("GoogleNativeAd", "onAdFailedToLoad", "adunitId:" + getAdUnitId(), "广告加载失败");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                LogUtil.event("GoogleNativeAd", "onAdLeftApplication", "adunitId:" + getAdUnitId());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the ad after a tap is counted as the click, while leaving the app is
                // only logged.
                LogUtil.event("GoogleNativeAd", "onAdOpened", "adunitId:" + getAdUnitId(), "广告点击");

                callback.onAdClicked(GoogleNativeAd.this);
            }
        };

        // Defaults to false when there is no Google config. When true, the SDK returns image URLs
        // instead of downloading the images, which leaves image loading to whoever renders the ad.
        boolean returnUrlsForImageAssets = googleAdConfig != null ? googleAdConfig.mReturnUrlsForImageAssets : false;

        AdLoader.Builder builder = new AdLoader.Builder(mAdContext, getAdUnitId());
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Stored before the callbacks, so a caller can bind the view right away from
                // onAdLoaded.
                nativeAd = unifiedNativeAd;

                // The impression is reported at delivery time, before onAdLoaded, rather than when
                // bindView shows the ad.
                callback.onAdImpression(GoogleNativeAd.this);

                callback.onAdLoaded(GoogleNativeAd.this);
            }
        });
        AdLoader adLoader = builder
                .withAdListener(listener)
                .withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(returnUrlsForImageAssets).build())
                .build();

        // A plain request: unlike the other Google loaders, it carries no test device or content
        // URL.
        PublisherAdRequest.Builder adBuilder = new PublisherAdRequest.Builder();
        adLoader.loadAd(adBuilder.build());
    }

    @Override
    public boolean checkLoadAdEnv(Context context) {
        // Names the SDK classes that must be present. Each is probed with Class.forName, and the
        // first one missing makes the check return false.
        List<String> sdks = new ArrayList<>();
        sdks.add("com.google.android.gms.ads.formats.UnifiedNativeAd");
        if (sdks.isEmpty()) {
            LogUtil.warn(getPosition(), "loadGoogleNative", "ad show type error,");
            return false;
        }

        Class clazz;
        try {
            for (String path : sdks) {
                clazz = Class.forName(path);
                LogUtil.info(getPosition(), "loadGoogleNative", path, ", ", clazz.getName());
            }
        } catch (Throwable e) {
            LogUtil.error(getPosition(), "loadAdMobNative", "AdMob SDK does not exist!");
            return false;
        }

        return true;
    }

    @Override
    public void destroy() {
        try {
            // Calls destroy on whichever SDK native type is held. Any Throwable is printed, and
            // nativeAd is cleared either way.
            if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAd) nativeAd).destroy();
            } else if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) nativeAd).destroy();
            } else if (nativeAd instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) nativeAd).destroy();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // After this, bindView would pass null to the renderers until the next load. nativeView is
        // not cleared, so getAd still returns the last bound view.
        nativeAd = null;
    }

    @Override
    public Object getAd() {
        // Returns the bound view, not the SDK ad object, so it is null until bindView has run.
        if (nativeView != null) {
            return nativeView;
        }

        return null;
    }
}
