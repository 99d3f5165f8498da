/*
 * Base for interstitial ads; declaring show abstract again forces every subclass to replace
 * AbstractAd's empty show.
 */
package com.dravidor.commerce.ads.ad;

import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;

/**
 * A full-screen interstitial, shown by show() after the load.
 */
public abstract class AbsInterstitialAd extends AbstractAd {

    public AbsInterstitialAd(AdConfigWrapper adsConfigWrapper) {
        super(adsConfigWrapper);
    }

    @Override
    public abstract void show();
}
