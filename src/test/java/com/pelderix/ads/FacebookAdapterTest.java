/*
 * Runs all four formats on mediation id 2, then covers waterfall cases. These are an empty unit
 * that fails over to the next instance, a cl response without bs or pt, and a native waterfall
 * whose middle instance never answers until the 1 s native timeout passes it on. Every case builds
 * its placements with AdCycle and waits on its event strings.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAd;
import com.norlanex.mdt.sdk.adcontrol.InterstitialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.TestSdk;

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
        // "2/" gives fb-w-0 an empty unit, and fb-w-1 gets fb-w2 in the next group, because each
        // instance is its own group.
        AdCycle c = new AdCycle("fb-w:4:2/,2/fb-w2");
        InterstitialAd.getInstance().loadAd(c.activity, "fb-w");
        // The next group starts 100 ms after the failure (the group timer is far off).
        TestSdk.waitFor(() -> {
            // Each poll moves the main looper clock 100 ms forward, enough for the next group's
            // start but far short of the 60 s group timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return c.events.contains("fb-w ready");
        });
        // Once the second instance fills, no placement-level failure may be reported.
        assertFalse(c.events.contains("fb-w failed 2001"));
        assertEquals("fb-w-1", InterstitialManager.getInstance().getLoadedInstance("fb-w").getInstanceId());
    }

    @Test
    public void clInfoWithoutBatchSizeOrPeriodStillLoads() {
        AdCycle c = new AdCycle("fb-s:4:2/fb-s1");
        // This replaces the cl response AdCycle served for fb-s with one that lacks bs and pt,
        // before any load asks for it.
        TestSdk.server().serve("/cl/fb-s", "{\"ins\":[\"fb-s-0\"]}");
        c.fullScreen("fb-s", false, false);
    }

    @Test
    public void aNativeInstanceThatNeverAnswersAfterAFailureTimesOutToTheNext() {
        // no fill, then Chartboost, which has no native ads and never answers, then a fill
        AdCycle c = new AdCycle("fb-h:1:2/,11/cb-h,2/fb-h3");
        // Seeing the title "Ad fb-h3" proves the waterfall reached the third instance after the
        // empty unit and the silent id-11 instance.
        c.nativeAd("fb-h", "Ad fb-h3");
    }
}
