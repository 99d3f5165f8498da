/*
 * Loads one AdinCube native ad and renders it into a caller's container. loadAdbean first takes
 * the native view binder from the Ogury config and stores it, then asks the SDK for a single ad
 * using an icon view and a media view. The first cached ad is kept in nativeAd and reported as
 * loaded, while an empty list or a null first entry is reported as NO_FILL. bindView hands the
 * container and that ad to AdRendererImpl, renders it, and keeps the renderer's view for getAd, so
 * it depends on a successful load. destroy releases the SDK ad and clears the reference.
 */
package com.dravidor.commerce.ads.ogury;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeNativeEventListener;
import com.adincube.sdk.NativeAd;
import com.adincube.sdk.NativeAdOptions;
import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.render.AdRenderer;
import com.dravidor.commerce.renderer.ogury.AdRendererImpl;
import com.dravidor.commerce.ads.NativeAdBase;
import com.dravidor.commerce.ads.NativeAdInterface;
import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.config.adscfg.OguryAdConfig;
import com.dravidor.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Ogury原生广告类
 * 
 */
public class OguryNativeAd extends NativeAdBase {
	public OguryNativeAd(AdConfigWrapper info) {
		super(info);
	}

	@Override
	protected void bindView(ViewGroup container, List<View> clickViews,
			NativeAdInterface nativeAdInterface, NativeAdViewBinder viewBinder) {
		
		// The renderer is built from the container and the loaded ad alone.
		AdRenderer adRenderer = createBinder(container, viewBinder,
				nativeAd);
		adRenderer.render();
		// The cast holds because createBinder returns an AdRendererImpl.
		AdRendererImpl ogNativeRenderer = (AdRendererImpl) adRenderer;
		adView = ogNativeRenderer.getAdView();
	}
	
	private AdRenderer createBinder(ViewGroup container, NativeAdViewBinder viewBinder, Object nativeAd) {
		return new AdRendererImpl(container, nativeAd);
	}

	/**
	 * The rendered view from the last bindView; getAd returns it.
	 */
	private ViewGroup adView;
	/**
	 * Held as Object and cast back to the SDK NativeAd in destroy; null before a load and after
	 * destroy.
	 */
	private Object nativeAd;
	
	@Override
	protected void loadAdbean(final AbstractAd.AdCallback listener) {
		OguryAdConfig mOguryAdConfig = mAdsConfigWrapper.getAdsConfig().mOguryAdConfig;
		// nativeConfig ends up null when no Ogury config is present.
		NativeAdViewBinder binder = null;
		if (mOguryAdConfig != null) {
			binder = mOguryAdConfig.getNativeConfig();
		}
		nativeConfig = binder;
		setNativeConfig(nativeConfig);
		
		// withNbAds(1) asks for a single ad, which is why only index 0 is read in onNativeCached.
		AdinCube.Native.load(mAdContext,
                new NativeAdOptions.Builder().withNbAds(1).usesIconViewForIcon().usesMediaViewForCover().build(),
                new AdinCubeNativeEventListener() {
					@Override
					public void onNativeError() {
						LogUtil.debug(getPosition(), "OguryNativeAd onNativeError");
						listener.onAdFailed(OguryNativeAd.this, StatusCode.NO_FILL.appendExtraMsg("error"));
					}
					@Override
					public void onNativeCached(List<NativeAd> nativeAds) {
						LogUtil.debug(getPosition(), "OguryNativeAd onNativeCached");
						// Empty or null results go through onNativeError, so the callback sees the
						// same NO_FILL failure as for an SDK error.
						if (nativeAds == null || nativeAds.isEmpty()) {
							onNativeError();
							return;
						}
						NativeAd nativeAd = nativeAds.get(0);
						if (nativeAd == null) {
							onNativeError();
							return;
						}
						OguryNativeAd.this.nativeAd = nativeAd;
						listener.onAdLoaded(OguryNativeAd.this);
					}
                });
	}
	
	@Override
	public boolean checkLoadAdEnv(Context context) {
		// Ogury Native Ad Class List
		List<String> providerAdClassList = new ArrayList<String>();
		providerAdClassList.add("com.adincube.sdk.NativeAdOptions");
		
		if (providerAdClassList.isEmpty()) {
			LogUtil.warn(getPosition(), "OguryNativeAd", "ad show type error,");
			return false;
		}
		
		// Every listed class must load by reflection; the first one that throws makes the method
		// return false.
		try {
			for (String providerAdClass : providerAdClassList) {
				Class<?> clz = Class.forName(providerAdClass);
				LogUtil.info(getPosition(), "OguryNativeAd", providerAdClass, ", ", clz.getName());
			}
			
			return true;
		} catch (Throwable e) {
			LogUtil.error(getPosition(), "OguryNativeAd", "Ogury SDK does not exist!");
		}
		return false;
	}
	
	@Override
	public void destroy() {
		// nativeAd is set only from onNativeCached, where it holds an SDK NativeAd, so this cast
		// matches it.
		NativeAd nativeAd = (NativeAd) this.nativeAd;
        if (nativeAd != null) {
        	AdinCube.Native.destroy(nativeAd);
        }
        // Cleared so a second destroy does not pass the same ad to the SDK again.
        this.nativeAd = null;
 	}
	
	@Override
	public Object getAd() {
		// The renderer's view after bindView, otherwise null.
		if (adView != null) {
			return adView;
		}
		return null;
	}
}
