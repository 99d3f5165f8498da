/*
 * Runs an interstitial and a rewarded placement on mediation id 11 through AdCycle from an
 * Activity, tapping both, and checks that the video reports its reward.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartboostAdapterTest {
    @Test
    public void interstitialAndRewardedRunThroughTheSdkFromAnActivity() {
        AdCycle c = new AdCycle("cb-i:4:11/cb-i1", "cb-v:2:11/cb-v1");
        c.fullScreen("cb-i", false, true);
        c.fullScreen("cb-v", true, true);
        assertTrue(c.events.contains("cb-v rewarded"));
    }
}
