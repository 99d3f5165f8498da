/*
 * Loads and shows an interactive ad for placement xp through InteractiveManager, then closes the
 * started InteractiveActivity with a back press. It checks that the intent carries the campaign's
 * landing URL and that the landing URL and the impression tracker are both requested. A second
 * show must then fail with 2003 because the shown instance was cleared.
 */
package com.norlanex.mdt.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norlanex.mdt.sdk.ad.interactivead.InteractiveActivity;
import com.norlanex.mdt.sdk.adcontrol.InteractiveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class InteractiveAdTest {

    @Test
    public void loadShowClose() {
        // Placement type 3, and loadAd is passed the same type.
        Campaigns.setUp("xp", 3, true, new String[] {"xi"});
        Campaigns.Events events = new Campaigns.Events();
        InteractiveManager manager = InteractiveManager.getInstance();
        manager.setListener(events);
        manager.loadAd(RuntimeEnvironment.getApplication(), "xp", 3);
        TestSdk.waitFor(() -> events.has("ready:xp"));

        manager.showAd(RuntimeEnvironment.getApplication(), "xp");
        TestSdk.waitFor(() -> true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InteractiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TestSdk.server().url("/c/xp/land"), intent.getStringExtra("adUrl"));
        // Robolectric records activity starts without launching them, so the activity is built
        // from the captured intent; a back press takes the close path.
        Robolectric.buildActivity(InteractiveActivity.class, intent).setup().get().onBackPressed();
        TestSdk.waitFor(() -> events.has("closed:xp"));
        // the ad url joins the impression trackers at show
        TestSdk.waitFor(() -> Campaigns.hit("GET /c/xp/land") && Campaigns.hit("GET /t/xp/imp"));
        // the shown instance is cleared: showing again is "not ready"
        manager.showAd(RuntimeEnvironment.getApplication(), "xp");
        TestSdk.waitFor(() -> events.has("failed:xp:2003"));
    }
}
