package com.pelderix.ads;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterTest {
    @Test
    public void bannerNativeRewardedAndInterstitialRunThroughTheSdk() {
        AdCycle c = new AdCycle("am-b:0:1/am-b1", "am-n:1:1/am-n1", "am-v:2:1/am-v1", "am-i:4:1/am-i1");
        c.banner("am-b");
        c.nativeAd("am-n", "Ad am-n1");
        // AdMob's rewarded ad reports no click; its reward and close reach the app.
        c.fullScreen("am-v", true, false);
        assertTrue(c.events.contains("am-v rewarded"));
        c.fullScreen("am-i", false, true);
    }
}
