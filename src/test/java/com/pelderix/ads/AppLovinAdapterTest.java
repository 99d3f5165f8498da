/*
 * Runs two interstitial placements and one rewarded placement on mediation id 7 through AdCycle,
 * tapping each ad, and checks that the video reports its reward.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLovinAdapterTest {
    @Test
    public void interstitialAndRewardedRunThroughTheSdk() {
        AdCycle c = new AdCycle("al-i:4:7/al-i1", "al-j:4:7/al-j1", "al-v:2:7/al-v1");
        c.fullScreen("al-i", false, true);
        // a second interstitial placement hears its own click and close
        c.fullScreen("al-j", false, true);
        // Unlike the id-1 rewarded case, this network's video must report a click as well.
        c.fullScreen("al-v", true, true);
        assertTrue(c.events.contains("al-v rewarded"));
    }
}
