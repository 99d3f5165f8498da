/*
 * Base for rewarded videos; like the interstitial base, it makes show abstract so AbstractAd's
 * empty show never applies.
 */
package com.dravidor.commerce.ads.ad;

import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;

/**
 * A rewarded video, shown by show() after the load; the reward arrives through the callback.
 */
public abstract class AbsVideo extends AbstractAd {

    public AbsVideo(AdConfigWrapper adsConfigWrapper) {
        super(adsConfigWrapper);
    }

    @Override
    public abstract void show();
}
