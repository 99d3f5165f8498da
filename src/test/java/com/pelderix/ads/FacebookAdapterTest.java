package com.pelderix.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdapterTest {
    @Test
    public void bannerNativeRewardedAndInterstitialRunThroughTheSdk() {
        AdCycle c = new AdCycle("fb-b:0:2/fb-b1", "fb-n:1:2/fb-n1", "fb-v:2:2/fb-v1", "fb-i:4:2/fb-i1");
        c.banner("fb-b");
        c.nativeAd("fb-n", "Ad fb-n1");
        c.fullScreen("fb-v", true, true);
        assertTrue(c.events.contains("fb-v rewarded"));
        c.fullScreen("fb-i", false, true);
    }

    @Test
    public void anInstanceWithoutFillHandsTheWaterfallToTheNext() {
        AdCycle c = new AdCycle("fb-w:4:2/,2/fb-w2");
        c.fullScreen("fb-w", false, false);
        assertFalse(c.events.toString(), c.events.contains("fb-w failed 2001"));
    }
}
