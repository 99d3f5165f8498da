/*
 * Runs an interstitial through load, show, click and close. After showAd, the started
 * InterstitialActivity is built from the recorded intent, and its view tree is walked to reach the
 * creative image and the close view. Clicking the creative must open AdtWebActivity with the
 * landing URL. Clicking the last child must then finish the activity and fire closed.
 */
package com.norlanex.mdt.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialActivity;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    @Test
    public void loadShowClickClose() {
        Campaigns.setUp("ip", 4, true, new String[] {"ii"});
        Campaigns.Events events = new Campaigns.Events();
        InterstitialAd ad = InterstitialAd.getInstance();
        ad.setListener(events);
        ad.loadAd(RuntimeEnvironment.getApplication(), "ip");
        TestSdk.waitFor(() -> events.has("ready:ip"));
        // isReady must agree with the ready callback for the same placement.
        assertTrue(ad.isReady("ip"));

        ad.showAd(RuntimeEnvironment.getApplication(), "ip");
        TestSdk.waitFor(() -> true);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        // The content frame's first child is the ad's root layout, with the creative at index 0
        // and the close control as its last child.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ImageView creative = (ImageView) root.getChildAt(0);
        assertNotNull(creative.getDrawable());

        creative.performClick();
        TestSdk.waitFor(() -> events.has("clicked:ip"));
        // Each getNextStartedActivity call takes one recorded start, so this one returns the
        // activity started by the click, not the interstitial again.
        Intent web = app.getNextStartedActivity();
        assertEquals(AdtWebActivity.class.getName(), web.getComponent().getClassName());
        // The extra key here is "adurl" in lower case, unlike the "adUrl" read from the
        // interactive activity's intent.
        assertEquals(TestSdk.server().url("/c/ip/land"), web.getStringExtra("adurl"));

        root.getChildAt(root.getChildCount() - 1).performClick();
        TestSdk.waitFor(() -> events.has("closed:ip"));
        assertTrue(activity.isFinishing());
        // The exact list shows that no failure and no duplicate callback fired during the run.
        assertEquals("[ready:ip, clicked:ip, closed:ip]", events.list.toString());
    }
}
