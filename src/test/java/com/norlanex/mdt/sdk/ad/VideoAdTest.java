/*
 * Drives the shared VideoAd singleton through load, show, reward and close. It also checks that a
 * frequency-capped instance is skipped, and the failure codes for showing before load and for a
 * waterfall with no campaign. Each test sets its own listener and uses its own placement id,
 * because the singleton outlives tests. Showing starts VideoActivity with extras; the test builds
 * that activity from the captured intent and plays the user by firing the VideoView's completion
 * listener and clicking the close view.
 */
package com.norlanex.mdt.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.norlanex.mdt.sdk.ad.videoad.VideoActivity;
import com.norlanex.mdt.sdk.ad.videoad.VideoAd;
import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    @Test
    public void loadShowRewardClose() {
        Campaigns.setUp("vp", 2, true, new String[] {"vi"});
        Campaigns.Events events = new Campaigns.Events();
        VideoAd video = VideoAd.getInstance();
        video.setListener(events);
        video.loadAd(RuntimeEnvironment.getApplication(), "vp", "Incentive VideoAd");
        TestSdk.waitFor(() -> events.has("ready:vp"));
        assertTrue(video.isReady("vp"));

        video.showAd(RuntimeEnvironment.getApplication(), "vp");
        TestSdk.waitFor(() -> true);
        // The intent must carry the placement id, a path to a video file that already exists on
        // disk, and an impression URL ending in the placement's resource path.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("vp", intent.getStringExtra("placementId"));
        assertTrue(new File(intent.getStringExtra("videoFilePath")).isFile());
        assertTrue(intent.getStringExtra("imp_url").endsWith("/c/vp/res.png?q=vp"));
        // showAd consumes the loaded ad, so isReady flips from true to false as soon as the show
        // starts.
        assertFalse(video.isReady("vp"));

        Activity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The content frame holds one root layout. Its first child is the VideoView and its last
        // child is the close view labelled "X", so inserting views in between keeps these lookups
        // valid.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        root = (ViewGroup) root.getChildAt(0);
        VideoView videoView = (VideoView) root.getChildAt(0);
        // Passing null as the MediaPlayer simulates the video reaching its end, and that is what
        // triggers the reward callback.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        TestSdk.waitFor(() -> events.has("rewarded:vp"));
        View close = root.getChildAt(root.getChildCount() - 1);
        assertEquals("X", ((TextView) close).getText().toString());
        close.performClick();
        TestSdk.waitFor(() -> events.has("closed:vp"));
        assertTrue(activity.isFinishing());
        // The complete tracking hit is awaited. The start hit is only asserted afterwards, because
        // it was sent when playback began.
        TestSdk.waitFor(() -> Campaigns.hit("GET /videotr?q=vp&event=complete"));
        assertTrue(Campaigns.hit("GET /videotr?q=vp&event=start"));
    }

    @Test
    public void cappedInstanceIsSkipped() {
        // vc1 may show once an hour, so after one show the next load skips it and vc2 fills
        Campaigns.setUp("vcap", 2, true, new String[] {"vc1", "vc2"}, 1);
        Campaigns.Events events = new Campaigns.Events();
        VideoAd.getInstance().setListener(events);
        VideoAd.getInstance().loadAd(RuntimeEnvironment.getApplication(), "vcap", null);
        TestSdk.waitFor(() -> events.has("ready:vcap"));
        assertEquals("vc1", VideoWorkflow.getInstance().getLoadedInstance("vcap").getInstanceId());
        VideoAd.getInstance().showAd(RuntimeEnvironment.getApplication(), "vcap");
        TestSdk.waitFor(() -> !VideoAd.getInstance().isReady("vcap"));

        // Clearing the list makes has("ready:vcap") match only the second load, not the first
        // load's ready event.
        events.list.clear();
        VideoAd.getInstance().loadAd(RuntimeEnvironment.getApplication(), "vcap", null);
        TestSdk.waitFor(() -> {
            // Campaigns.tick() runs on every poll while the second load moves past the capped vc1
            // to vc2.
            Campaigns.tick();
            return events.has("ready:vcap");
        });
        assertEquals("vc2", VideoWorkflow.getInstance().getLoadedInstance("vcap").getInstanceId());
    }

    @Test
    public void waterfallWithoutCampaignFailsWith2001_showBeforeReadyFailsWith2003() {
        Campaigns.setUp("vnone", 2, false, new String[] {"vn1", "vn2"});
        Campaigns.Events events = new Campaigns.Events();
        VideoAd.getInstance().setListener(events);
        // No load has run for vnone yet, so the show fails at once with 2003 without touching the
        // waterfall.
        VideoAd.getInstance().showAd(RuntimeEnvironment.getApplication(), "vnone");
        TestSdk.waitFor(() -> events.has("failed:vnone:2003"));
        VideoAd.getInstance().loadAd(RuntimeEnvironment.getApplication(), "vnone", null);
        TestSdk.waitFor(() -> {
            Campaigns.tick();
            return events.has("failed:vnone:2001");
        });
        // Comparing the whole list proves the order (show failure, then load failure) and that no
        // ready event or other failure was reported.
        assertEquals("[failed:vnone:2003, failed:vnone:2001]", events.list.toString());
    }
}
