/*
 * Base for banner ads: subclasses load the banner view, return it from getAd, and let the app
 * pause and resume its refresh with stopRefresh and startRefresh.
 */
package com.dravidor.commerce.ads.ad;

import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;

/**
 * A banner: after the load, getAd() is the view the app attaches.
 */
public abstract class AbsBanner extends AbstractAd {

    public AbsBanner(AdConfigWrapper adsConfigWrapper) {
        super(adsConfigWrapper);
    }

    /**
     * Resumes the banner's automatic refresh.
     */
    public abstract void startRefresh();

    /**
     * Pauses the banner's automatic refresh.
     */
    public abstract void stopRefresh();
}
