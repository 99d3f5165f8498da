/*
 * Exercises a native ad from load through render, impression, click and teardown, and checks a
 * render that fails because the cached main image is gone. Each test sets up campaigns for its own
 * placement, records listener callbacks in a Campaigns.Events, and uses TestSdk.waitFor to wait
 * for asynchronous events before checking views and server hits. setNativeAd is only called after
 * "ready", so rendering always works on an ad that has finished loading.
 */
package com.norlanex.mdt.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanex.mdt.sdk.ad.nativead.AdIconView;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.util.FileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @Test
    public void loadRenderClick() {
        Campaigns.setUp("np", 1, true, new String[] {"ni"});
        Campaigns.Events events = new Campaigns.Events();
        NativeAd ad = new NativeAd("np");
        ad.setListener(events);
        ad.loadAd(RuntimeEnvironment.getApplication());
        // The ready event carries the AdInfo that the title and description checks below read from
        // events.info.
        TestSdk.waitFor(() -> events.has("ready"));
        assertEquals("T-np", events.info.getTitle());
        assertEquals("D-np", events.info.getDescription());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdView view = new NativeAdView(activity);
        MediaView media = new MediaView(activity);
        AdIconView icon = new AdIconView(activity);
        TextView title = new TextView(activity);
        view.addView(media);
        view.addView(icon);
        view.addView(title);
        view.setMediaView(media);
        view.setAdIconView(icon);
        view.setTitleView(title);
        view.setNativeAd(ad);
        // Rendering is asynchronous. The wait passes once the media and icon views each hold
        // exactly one child, and those children must be ImageViews that already have a drawable.
        TestSdk.waitFor(() -> media.getChildCount() == 1 && icon.getChildCount() == 1);
        assertNotNull(((ImageView) media.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) icon.getChildAt(0)).getDrawable());
        // the impression counts once the view is attached
        activity.setContentView(view);
        TestSdk.waitFor(() -> Campaigns.hit("GET /t/np/imp"));

        // One tap on the registered title view must notify the listener and also hit the click
        // tracking path. It then starts AdtWebActivity, which the next assertion reads from the
        // application's started-activity queue.
        title.performClick();
        TestSdk.waitFor(() -> events.has("clicked") && Campaigns.hit("GET /t/np/clk"));
        assertEquals(AdtWebActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // destroy must remove the title's click listener and the rendered image children, so the
        // two child counts add up to 0.
        ad.destroy();
        assertFalse(title.hasOnClickListeners());
        assertEquals(0, media.getChildCount() + icon.getChildCount());
    }

    @Test
    public void renderWithoutItsMainImageFailsTheNative() {
        Campaigns.setUp("nf", 1, true, new String[] {"nfi"});
        Campaigns.Events events = new Campaigns.Events();
        NativeAd ad = new NativeAd("nf");
        ad.setListener(events);
        ad.loadAd(RuntimeEnvironment.getApplication());
        TestSdk.waitFor(() -> events.has("ready"));
        // The assertTrue also shows the main image was written to the file cache during load.
        // Deleting it after "ready" means the later render finds no file.
        assertTrue(FileCache.getCacheFile(TestSdk.server().url("/c/nf/main.png")).delete());

        // No Activity or attachment is needed here because only the failure callback is awaited,
        // not an impression.
        NativeAdView view = new NativeAdView(RuntimeEnvironment.getApplication());
        MediaView media = new MediaView(RuntimeEnvironment.getApplication());
        view.addView(media);
        view.setMediaView(media);
        view.setNativeAd(ad);
        // The failure comes from the render, not the load, and it carries code 2004.
        TestSdk.waitFor(() -> events.has("failed:2004"));
    }
}
