/*
 * Banner contract that a mediation adapter implements on top of AdAdapter. Both calls receive the
 * instance and the app's BannerAdView, so destroy works on the same pair that show filled.
 */
package com.norlanex.mdt.sdk.ad.bannerad;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.mediation.AdAdapter;

public interface BannerAdAdapter extends AdAdapter {
    /** Puts the network's banner for the instance into the container. */
    void showBanner(AdInstance instance, BannerAdView container);

    void destroyBanner(AdInstance instance, BannerAdView container);
}
