/*
 * Loads one unified native ad from the Google Mobile Ads SDK for the configured ad unit, then
 * renders it into a host view through a click renderer chosen by the config's click type.
 * loadAdbean applies the AdMob native config and builds an AdLoader. When the ad arrives, the
 * loader's callback stores it in nativeAd and reports success. Failures are reported as NO_FILL,
 * and "opened" events are reported as clicks. bindView needs a completed load, because it hands
 * the stored SDK object to the renderer and keeps the rendered view for getAd. destroy releases
 * whichever ad type is held and clears the field.
 */
package com.dravidor.commerce.ads.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.NativeAdBase;
import com.dravidor.commerce.ads.NativeAdInterface;
import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.config.adscfg.AdmobAdConfig;
import com.dravidor.commerce.config.newscfgtr.AdsConfigTrs;
import com.dravidor.commerce.render.AdRenderer;
import com.dravidor.commerce.render.click.AllElementClickRenderer;
import com.dravidor.commerce.render.click.AllPositionContainer;
import com.dravidor.commerce.render.click.AllPositionClickRenderer;
import com.dravidor.commerce.render.click.BaseClickRenderer;
import com.dravidor.commerce.render.click.ButtonClickRenderer;
import com.dravidor.commerce.render.click.IconClickRenderer;
import com.dravidor.commerce.render.click.PicButtonClickRenderer;
import com.dravidor.commerce.render.click.PicButtonIconClickRenderer;
import com.dravidor.commerce.render.click.PicClickRenderer;
import com.dravidor.log.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdmobNativeAd extends NativeAdBase {

    /**
     * Typed as Object so destroy can test it against three SDK ad classes. In the code shown it is
     * only ever assigned a UnifiedNativeAd in the loader callback, and it becomes null again after
     * destroy.
     */
    private Object nativeAd;

    /**
     * Fully qualified class name that checkLoadAdEnv loads by reflection to decide whether the SDK
     * is on the classpath.
     */
    @SuppressWarnings("WeakerAccess")
    static final String ADMOB_NATIVE_PACKAGE_NAME = "com.google.android.gms.ads.formats.UnifiedNativeAd";

    /**
     * The view reported by the renderer after bindView. It stays null until bindView runs, and
     * getAd returns it.
     */
    private ViewGroup adView;

    public AdmobNativeAd(AdConfigWrapper mAdsConfigWrapper) {
        super(mAdsConfigWrapper);
    }

    @Override
    protected void bindView(ViewGroup viewGroup, List<View> clickViews, NativeAdInterface nativeAd, NativeAdViewBinder viewBinder) {
        // The renderer gets the field this.nativeAd, the raw SDK object from the last load, not
        // the NativeAdInterface parameter that shadows it. Calling this before a successful load,
        // or after destroy, passes null.
        AdRenderer clickHandler = createClickHandler(viewGroup, viewBinder, this.nativeAd);
        clickHandler.render();
        // The cast requires the renderer from createClickHandler to be a BaseClickRenderer, and
        // its view must be read after render() has run.
        adView = ((BaseClickRenderer) clickHandler).getAdView();
    }

    /**
     * Maps the config's int click type to a renderer by comparing it against each ClickType value
     * in turn. For example, a type equal to PIC.getValue() yields a PicClickRenderer. Any type
     * matching none of them falls back to AllElementClickRenderer, the same as ALL_ELEMENT.
     */
    private AdRenderer createClickHandler(final ViewGroup viewGroup, NativeAdViewBinder viewBinder, Object nativeInfo) {
        int type = mAdsConfigWrapper.getAdsConfig().getAdClickType();
        AdRenderer clickRenderer = null;
        if (type == AdsConfigTrs.ClickType.ALL_ELEMENT.getValue()) {
            clickRenderer = new AllElementClickRenderer(viewGroup, viewBinder, nativeInfo);
        } else if (type == AdsConfigTrs.ClickType.PIC_BT_ICON.getValue()) {
            clickRenderer = new PicButtonIconClickRenderer(viewGroup, viewBinder, nativeInfo);
        } else if (type == AdsConfigTrs.ClickType.PIC_BT.getValue()) {
            clickRenderer = new PicButtonClickRenderer(viewGroup, viewBinder, nativeInfo);
        } else if (type == AdsConfigTrs.ClickType.PIC.getValue()) {
            clickRenderer = new PicClickRenderer(viewGroup, viewBinder, nativeInfo);
        } else if (type == AdsConfigTrs.ClickType.ICON.getValue()) {
            clickRenderer = new IconClickRenderer(viewGroup, viewBinder, nativeInfo);
        } else if (type == AdsConfigTrs.ClickType.BT.getValue()) {
            clickRenderer = new ButtonClickRenderer(viewGroup, viewBinder, nativeInfo);
        } else if (type == AdsConfigTrs.ClickType.ALL_POSITION.getValue()) {
            // ALL_POSITION wraps the host view in a new AllPositionContainer and renders into that
            // container. ViewGroup.addView rejects a child that already has a parent, so viewGroup
            // must be detached at this point.
            AllPositionContainer layout = new AllPositionContainer(viewGroup.getContext(), viewBinder);
            layout.addView(viewGroup);
            clickRenderer = new AllPositionClickRenderer(layout, viewBinder, nativeInfo);
        } else {
            clickRenderer = new AllElementClickRenderer(viewGroup, viewBinder, nativeInfo);
        }
        return clickRenderer;
    }

    @Override
    protected void loadAdbean(final AbstractAd.AdCallback callbackRef) {
        AdmobAdConfig admobAdConfig = mAdsConfigWrapper.getAdsConfig().mAdmobAdConfig;
        // With no AdMob section in the config, nativeConfig becomes null and setNativeConfig
        // receives null.
        nativeConfig = (admobAdConfig != null) ? admobAdConfig.getNativeConfig() : null;
        setNativeConfig(nativeConfig);

        // Defaults to false when there is no AdMob config. When true, the NativeAdOptions below
        // ask the SDK to return image URLs instead of loaded images.
        boolean returnUrlsForImageAssets = false;
        if (admobAdConfig != null) {
            returnUrlsForImageAssets = admobAdConfig.mReturnUrlsForImageAssets;
        }
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // Nothing is reported here; success is signalled from the unified-ad listener once
                // the ad object itself is available.
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                LogUtil.event("AdmobNativeAd", "onAdClosed",
                        "adunitId:" + getAdUnitId(),
                        "广告关闭");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Every error code is collapsed to NO_FILL for the callback; the raw code only
                // appears in the log line.
                callbackRef.onAdFailed(AdmobNativeAd.this, StatusCode.NO_FILL);
                LogUtil.error(getPosition(), "loadAdMobNativeAdInfo(NativeAd--" +
                        "-Failed to load NativeAd:, adId:" + getAdUnitId() + ",errorMsg:" + errorCode + ")");
                LogUtil.event("AdmobNativeAd", "onAdFailedToLoad",
                        "adunitId:" + getAdUnitId(),
                        "广告加载失败");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                LogUtil.event("AdmobNativeAd", "onAdLeftApplication",
                        "adunitId:" + getAdUnitId());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                LogUtil.event("AdmobNativeAd", "onAdOpened",
                        "adunitId:" + getAdUnitId(),
                        "广告点击");
                // For native ads, an opened event is treated as a click and forwarded to
                // onAdClicked.
                callbackRef.onAdClicked(AdmobNativeAd.this);
            }
        };
        AdLoader adLoader = new AdLoader.Builder(mAdContext, getAdUnitId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is stored before onAdLoaded fires, so a callback that immediately
                        // binds the view finds it.
                        nativeAd = unifiedNativeAd;
                        callbackRef.onAdLoaded(AdmobNativeAd.this);
                    }
                })
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(returnUrlsForImageAssets)
                        .build())
                .build();

        // The request is asynchronous; all results arrive through the two listeners above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Method to check if Admob native SDK exist
     *
     * @return return true if Admob native SDK exist, false otherwise.
     */
    @Override
    public boolean checkLoadAdEnv(Context context) {
        // A one-element list of class names is probed; loading each class is the whole check.
        List<String> classList = new ArrayList<>();
        classList.add(ADMOB_NATIVE_PACKAGE_NAME);
        if (classList.isEmpty()) {
            LogUtil.warn(this.getPosition(), "loadAdMobNative", "ad show type error,");
            return false;
        }
        // Catching Throwable rather than ClassNotFoundException means linkage errors also count as
        // "SDK absent" and give false.
        try {
            for (String nativeAdClassPath : classList) {
                Class checkClass = Class.forName(nativeAdClassPath);
                LogUtil.info(this.getPosition(), "loadAdMobNative", nativeAdClassPath, ", ", checkClass.getName());
            }
        } catch (Throwable e) {
            LogUtil.error(this.getPosition(), "loadAdMobNative", "AdMob SDK does not exist!");
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        try {
            // The instanceof chain releases whichever of the three ad kinds is held and skips
            // null.
            if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAd)nativeAd).destroy();
            } else if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd)nativeAd).destroy();
            } else if (nativeAd instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd)nativeAd).destroy();
            }
        } catch (Throwable e) {
            // A failure while releasing is only printed; the field is still cleared on the next
            // line.
            e.printStackTrace();
        }
        nativeAd = null;
    }


    /**
     * The get ad view.
     *
     * @return the ad view
     */
    @Override
    public Object getAd() {
        // Returns the rendered view, not the SDK ad object, so the result is null until bindView
        // has run.
        if (adView != null) {
            return adView;
        }
        return null;
    }
}
