/*
 * Base for native ads. A subclass loads the ad, stores the network's object with setAdHolder,
 * marks success with setLoaded and supplies the view binder; renderAd then hands drawing to the
 * subclass's bindView with that binder.
 */
package com.dravidor.commerce.ads;

import android.view.View;
import android.view.ViewGroup;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;

import java.util.List;

/**
 * A native ad. After the load the app calls renderAd with its container; the subclass draws the
 * ad into it with the view binder taken from the config.
 */
public abstract class NativeAdBase extends AbstractAd {

    /**
     * Stays null until a subclass calls setNativeConfig, and renderAd passes it on unchecked.
     */
    protected NativeAdViewBinder nativeConfig;

    /**
     * Private and only ever set to true, so once a load succeeds isLoaded stays true for the rest
     * of this object's life.
     */
    private boolean loaded;

    private Object adHolder;

    public NativeAdBase(AdConfigWrapper adsConfigWrapper) {
        super(adsConfigWrapper);
    }

    protected void setNativeConfig(NativeAdViewBinder nativeConfig) {
        this.nativeConfig = nativeConfig;
    }

    protected void setLoaded() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected void setAdHolder(Object adHolder) {
        this.adHolder = adHolder;
    }

    /**
     * Draws the loaded ad into container. clickViews is handed on to bindView, but no renderer
     * reads it: each registers its own parts as the ad's click type names them.
     */
    public void renderAd(ViewGroup container, List<View> clickViews, NativeAdInterface nativeAd) {
        // Uses the binder stored at load time, not one from the app, so a renderAd before
        // setNativeConfig hands bindView a null binder.
        bindView(container, clickViews, nativeAd, nativeConfig);
    }

    protected abstract void bindView(ViewGroup container, List<View> clickViews,
                                     NativeAdInterface nativeAd, NativeAdViewBinder viewBinder);

    /**
     * The loaded ad's holder, for the app's NativeViewHolder; null before the load.
     */
    @Override
    public Object getAd() {
        return adHolder;
    }

    /**
     * An image of a native ad.
     */
    public static class AdImage {
        public final String url;

        public AdImage(String url) {
            this.url = url;
        }
    }
}
