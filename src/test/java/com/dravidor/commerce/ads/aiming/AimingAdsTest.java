/*
 * Robolectric tests of the aiming ads against a MediationServer. setUp writes one instance, one
 * placement and one campaign response per entry of PLACEMENTS, serves the images and video they
 * point to, and initialises the SDK with that config. Tests create each ad through AdLoaderFactory
 * with an application context, wait on real threads for the listener, then drive the activity the
 * ad starts or the views it renders. Each test compares the exact callback list.
 */
package com.dravidor.commerce.ads.aiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravidor.commerce.AdsApi;
import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;
import com.dravidor.commerce.ads.nativeconfig.NativeViewHolder;
import com.dravidor.commerce.ads.nativeconfig.mdt.MdtNativeViewHolder;
import com.dravidor.commerce.base.AdInterface;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.config.newscfgtr.AdsConfigTrs;
import com.dravidor.commerce.view.AdContainView;
import com.norlanex.mdt.sdk.SdkManager;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdView;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import example.PrintingListener;
import stub.server.MediationServer;
import testsupport.TestSdk;

/** The commerce framework's aiming ads on the SDK's own campaigns, served by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AimingAdsTest {
    /**
     * Each pair is a placement id and the t value written into its placement; tests load these ids
     * with their own framework ad type, a separate number, such as d-inter with 2.
     */
    private static final String[][] PLACEMENTS = {
            {"d-banner1", "0"}, {"d-banner5", "0"}, {"d-inter", "4"}, {"d-native", "1"}, {"d-video", "2"}, {"d-nofill", "4"}};

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediationServer srv = TestSdk.server();
        String host = srv.url("");
        StringBuilder ins = new StringBuilder();
        StringBuilder pls = new StringBuilder();
        for (String[] p : PLACEMENTS) {
            // Builds comma-separated instance and placement JSON; the length check leaves out the
            // comma before the first entry, and each instance id is the placement id prefixed with
            // i-.
            ins.append(ins.length() == 0 ? "" : ",").append("{\"id\":\"i-").append(p[0]).append("\",\"m\":0,\"k\":\"u\"}");
            pls.append(pls.length() == 0 ? "" : ",").append("{\"id\":\"").append(p[0]).append("\",\"t\":").append(p[1]).append('}');
            // d-nofill gets an empty campaign, so its response carries campaigns []; only the
            // placement with t 2 gets a videoUrl, and every campaign lists the main image as its
            // single resource.
            String campaign = p[0].equals("d-nofill") ? "" : "{\"campaignId\":\"c\",\"adId\":\"a\",\"title\":\"Space game\","
                    + "\"description\":\"Fly now\",\"adUrl\":\"" + host + "/click\",\"iconUrl\":\"" + host + "/d-icon.png\","
                    + "\"mainimgUrl\":\"" + host + "/d-main.png\",\"resources\":[\"" + host + "/d-main.png\"]"
                    + (p[1].equals("2") ? ",\"videoUrl\":\"" + host + "/d-video.mp4\"}" : "}");
            // Each placement's campaign response is served at /cl/ followed by its id.
            srv.serve("/cl/" + p[0], "{\"ins\":[\"i-" + p[0] + "\"],\"bs\":1,\"pt\":5,\"campaigns\":[" + campaign + "]}");
        }
        srv.serve("/d-icon.png", png(), "image/png");
        srv.serve("/d-main.png", png(), "image/png");
        // The video resource is served as 512 zero bytes with a video content type.
        srv.serve("/d-video.mp4", new byte[512], "video/mp4");
        // Both hosts are given as %HOST%, and the instance and placement lists built above are
        // inserted into the config.
        TestSdk.init("{\"hosts\":{\"TK\":\"%HOST%\",\"CL\":\"%HOST%\"},\"ms\":[{\"id\":0,\"k\":\"adt-key\"}],"
                + "\"ins\":[" + ins + "],\"pls\":[" + pls + "]}");
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 64 by 10 RGB image encoded as PNG, enough for image views to end up with a
        // drawable.
        ImageIO.write(new BufferedImage(64, 10, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * The created ad is returned through ad[0] so the caller gets both the ad and its listener;
     * waiting for the first event covers success and failure alike.
     */
    private PrintingListener load(String placementId, int adType, AdInterface[] ad) {
        PrintingListener listener = new PrintingListener(placementId);
        AdLoaderFactory factory = new AdLoaderFactory();
        ad[0] = factory.createAd(new AdConfigWrapper(app, new AdsConfigTrs(0, placementId, adType)));
        ad[0].loadAd(listener);
        TestSdk.waitFor(() -> !listener.events.isEmpty());
        return listener;
    }

    private Activity startedScreen() throws Exception {
        // Ads open their screen by starting an activity; this waits for that intent and builds the
        // named class from it, so the activity sees the same extras.
        TestSdk.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Depth-first search that returns the view itself or its first matching descendant, and null
     * if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sdkInitialisesWithTheAppIdFromTheResource() {
        SdkInitHelper.initSdk(app);

        // Initialisation is asynchronous, so the test waits until the server has seen an /init
        // request whose query carries the app key.
        TestSdk.waitFor(() -> TestSdk.server().requests().stream()
                .anyMatch(r -> r.path.equals("/init") && r.query != null && r.query.contains("k=example-app-key")));
        assertEquals("example-app-key", TimingSdkInitializer.appId);
        assertEquals("example-app-key", SdkManager.getInstance().getKey());
        assertSame(app, AdsApi.application);
    }

    @Test
    public void bannerTypesOneAndFiveLoadARenderedBannerView() {
        for (String[] banner : new String[][]{{"d-banner1", "1"}, {"d-banner5", "5"}}) {
            AdInterface[] ad = new AdInterface[1];
            PrintingListener listener = load(banner[0], Integer.parseInt(banner[1]), ad);

            assertEquals(Arrays.asList("onAdLoaded"), listener.events);
            assertTrue(ad[0] instanceof TimingBannerAd);
            BannerAdView view = (BannerAdView) ad[0].getAd();
            // The banner image arrives after onAdLoaded, so the test waits for an ImageView before
            // checking that it has a drawable.
            TestSdk.waitFor(() -> find(view, ImageView.class) != null);
            assertNotNull(find(view, ImageView.class).getDrawable());
        }
    }

    @Test
    public void interstitialShowsThenReportsClickAndClose() throws Exception {
        AdInterface[] ad = new AdInterface[1];
        PrintingListener listener = load("d-inter", 2, ad);
        assertEquals(Arrays.asList("onAdLoaded"), listener.events);

        ad[0].show();
        Activity screen = startedScreen();
        // Tapping the first ImageView on the started screen counts as the click; the back press is
        // the close.
        find(screen.getWindow().getDecorView(), ImageView.class).performClick();
        TestSdk.waitFor(() -> listener.events.contains("onAdClicked"));
        screen.onBackPressed();
        TestSdk.waitFor(() -> listener.events.contains("onAdClosed"));

        assertEquals(Arrays.asList("onAdLoaded", "onAdClicked", "onAdClosed"), listener.events);
    }

    @Test
    public void nativeBindsTheAppLayoutAndTheSdkRendersIntoIt() {
        AdInterface[] ad = new AdInterface[1];
        PrintingListener listener = load("d-native", 3, ad);
        assertEquals(Arrays.asList("onAdLoaded"), listener.events);
        AimingNativeAdHolder holder = (AimingNativeAdHolder) ad[0].getAd();

        NativeAdViewBinder binder = new NativeAdViewBinder();
        LinearLayout layout = new LinearLayout(app);
        TextView title = new TextView(app);
        AdContainView main = new AdContainView(app);
        // Five views in layout order, title, body, button, icon container and main container, each
        // given a fresh id that the binder then records.
        for (View v : new View[]{title, new TextView(app), new TextView(app), new AdContainView(app), main}) {
            v.setId(View.generateViewId());
            layout.addView(v);
        }
        binder.titleId = title.getId();
        binder.adBodyId = layout.getChildAt(1).getId();
        binder.callToActionId = layout.getChildAt(2).getId();
        binder.iconImageId = layout.getChildAt(3).getId();
        binder.mainImageId = main.getId();

        NativeViewHolder bound = new MdtNativeViewHolder().bind(layout, binder, holder);

        // Binding wraps the app layout as the first child of a NativeAdView, and the MediaView
        // lands inside the main container with its image loaded asynchronously.
        assertTrue(bound.mainView instanceof NativeAdView);
        assertSame(layout, ((ViewGroup) bound.mainView).getChildAt(0));
        assertEquals("Space game", bound.titleView.getText().toString());
        MediaView media = find(main, MediaView.class);
        TestSdk.waitFor(() -> find(media, ImageView.class) != null);
        assertNotNull(find(media, ImageView.class).getDrawable());
        title.performClick();
        TestSdk.waitFor(() -> listener.events.contains("onAdClicked"));

        // The wrap reads the same campaign fields that setUp served.
        AimingNativeAdWrap wrap = new AimingNativeAdWrap(holder);
        assertEquals("Space game", wrap.getTitle());
        assertEquals("Fly now", wrap.getDescription());
        assertEquals(TestSdk.server().url("/d-icon.png"), wrap.getIconUrl());
    }

    @Test
    public void videoReportsClickRewardAndClose() throws Exception {
        AdInterface[] ad = new AdInterface[1];
        PrintingListener listener = load("d-video", 4, ad);

        ad[0].show();
        Activity screen = startedScreen();
        // The VideoView is found on the started screen, and the second child of its parent is
        // tapped as the click.
        VideoView video = find(screen.getWindow().getDecorView(), VideoView.class);
        ((ViewGroup) video.getParent()).getChildAt(1).performClick();
        TestSdk.waitFor(() -> listener.events.contains("onAdClicked"));
        // Completion is simulated by calling the VideoView's completion listener directly, which
        // is expected to yield onRewarded before the close.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        screen.onBackPressed();
        TestSdk.waitFor(() -> listener.events.contains("onRewardedVideoAdClosed"));

        assertEquals(Arrays.asList("onAdLoaded", "onAdClicked", "onRewarded", "onAdClosed", "onRewardedVideoAdClosed"),
                listener.events);
    }

    @Test
    public void failedLoadsReachTheListener() {
        // a placement whose campaigns are empty is not filled
        AdInterface[] ad = new AdInterface[1];
        // d-nofill's empty campaign list must end in exactly one event, with the failure being the
        // NO_FILL constant itself.
        PrintingListener unfilled = load("d-nofill", 2, ad);
        assertSame(StatusCode.NO_FILL, unfilled.failure);
        assertEquals(1, unfilled.events.size());
    }
}
