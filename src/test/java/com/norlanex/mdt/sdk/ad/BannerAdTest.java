/*
 * Runs a banner through load, click and destroy inside a Robolectric activity, using the campaign
 * setup from Campaigns. It then checks that the server received the impression and click tracker
 * hits and a report POST for placement bp.
 */
package com.norlanex.mdt.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.norlanex.mdt.sdk.ad.bannerad.BannerAdView;
import com.norlanex.mdt.sdk.ad.views.AdMarkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void loadShowsImageClickDestroy_reportsAndTrackersReachServer() {
        // Placement type 0 with one instance, bi, and one campaign, so the load has something to
        // show.
        Campaigns.setUp("bp", 0, true, new String[] {"bi"});
        Campaigns.Events events = new Campaigns.Events();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity, "bp");
        activity.setContentView(banner);
        banner.setListener(events);
        banner.loadAd();
        // Ready alone is not enough: the wait also needs both children attached, the image at
        // index 0 and the AdMarkView at index 1.
        TestSdk.waitFor(() -> events.has("ready") && banner.getChildCount() == 2);
        ImageView image = (ImageView) banner.getChildAt(0);
        assertNotNull(image.getDrawable());
        assertTrue(banner.getChildAt(1) instanceof AdMarkView);

        image.performClick();
        TestSdk.waitFor(() -> events.has("clicked"));
        // Trackers and the report arrive after the click returns, so the test polls the request
        // log; the report body must match exactly, field order included.
        TestSdk.waitFor(() -> Campaigns.hit("GET /t/bp/imp") && Campaigns.hit("GET /t/bp/clk")
                && Campaigns.hit("POST /report {\"pid\":\"bp\",\"mid\":0,\"iid\":\"0\",\"e\":4}"));

        banner.destroy();
        assertEquals(0, banner.getChildCount());
        // Banner callbacks carry no placement id, so events show as bare names, and the exact list
        // rules out any failure or extra event.
        assertEquals("[ready, clicked]", events.list.toString());
    }
}
