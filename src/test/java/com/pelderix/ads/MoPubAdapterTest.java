/*
 * Runs banner, native and interstitial placements on mediation id 8 through AdCycle, tapping each
 * ad.
 */
package com.pelderix.ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoPubAdapterTest {
    @Test
    public void bannerNativeAndInterstitialRunThroughTheSdk() {
        AdCycle c = new AdCycle("mp-b:0:8/mp-b1", "mp-n:1:8/mp-n1", "mp-i:4:8/mp-i1");
        c.banner("mp-b");
        c.nativeAd("mp-n", "Ad mp-n1");
        c.fullScreen("mp-i", false, true);
    }
}
