/*
 * Runs banner, native, rewarded and interstitial placements on mediation id 1 through AdCycle. It
 * also checks that destroying one placement's banner or native ad leaves another placement's
 * teardown intact. The expected native title is "Ad " plus the unit string given in the spec.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norlanex.mdt.sdk.ad.bannerad.BannerAdView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;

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

    @Test
    public void destroyingOnePlacementLeavesAnotherPlacementsTeardownWhole() {
        // The second placement of each format uses mediation id 2, so the teardown spans two
        // mediation ids.
        AdCycle c = new AdCycle("td-b1:0:1/td-b1", "td-b2:0:2/td-b2", "td-n1:1:1/td-n1", "td-n2:1:2/td-n2");
        BannerAdView first = c.banner("td-b1");
        BannerAdView second = c.banner("td-b2");
        c.nativeAd("td-n1", "Ad td-n1");
        TextView secondTitle = c.nativeAd("td-n2", "Ad td-n2");
        first.destroy();
        second.destroy();
        // The first banner is destroyed before this one, and the second must still end up empty.
        assertEquals(0, second.getChildCount());
        // New NativeAd objects are created here, not the ones that rendered. The title listener
        // must still be removed, so native teardown works by placement id.
        new NativeAd("td-n1").destroy();
        new NativeAd("td-n2").destroy();
        assertFalse(secondTitle.hasOnClickListeners());
    }
}
