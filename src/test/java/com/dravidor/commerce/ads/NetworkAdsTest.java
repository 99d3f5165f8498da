/*
 * Robolectric tests that drive each network ad of the commerce framework through load, show, click
 * and close on the main looper and compare the exact callback sequence a PrintingListener
 * recorded. Helpers build an AdsConfigTrs from a unit and an ad type, load an ad and drain the
 * looper, and show an ad and tap the first view of the latest dialog. For natives, they lay the ad
 * out at 200 by 200 and tap each bound part. Every check compares whole event lists, so an extra,
 * absent or reordered callback fails the test.
 */
package com.dravidor.commerce.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravidor.commerce.AdsApi;
import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.ads.admob.AdmobNativeAd;
import com.dravidor.commerce.ads.admob.AdmobVideoAd;
import com.dravidor.commerce.ads.applovin.ApplovinInterstitialAd;
import com.dravidor.commerce.ads.facebook.FacebookInterstitialAd;
import com.dravidor.commerce.ads.facebook.FacebookVideoAd;
import com.dravidor.commerce.ads.google.GoogleBannerAd;
import com.dravidor.commerce.ads.google.GoogleInterstitialAd;
import com.dravidor.commerce.ads.google.GoogleNativeAd;
import com.dravidor.commerce.ads.google.GoogleVideoAd;
import com.dravidor.commerce.ads.mopub.MoPubInterstitialAd;
import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;
import com.dravidor.commerce.ads.ogury.OguryInterstitialAd;
import com.dravidor.commerce.ads.ogury.OguryNativeAd;
import com.dravidor.commerce.ads.ogury.OguryVideoAd;
import com.dravidor.commerce.ads.ogury.OneActivity;
import com.dravidor.commerce.base.AbstractAd;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.config.adscfg.AdmobAdConfig;
import com.dravidor.commerce.config.adscfg.GoogleAdConfig;
import com.dravidor.commerce.config.newscfgtr.AdsConfigTrs;
import com.dravidor.commerce.config.newscfgtr.AdsConfigTrs.ClickType;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import example.PrintingListener;

/** The commerce framework's network ads, each loaded, shown and clicked through its network's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdsTest {
    /**
     * Long enough, in looper time, for a rewarded video to play out when showClickClose is told to
     * watch.
     */
    private static final long VIDEO_MS = 15_000;
    private Activity activity;
    private Application app;

    @Before
    public void setUp() {
        // A fully set-up Activity for ads that need one; app is used where a test wants a plain
        // application context instead.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so posted
        // callbacks reach the listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Advances the looper clock by ms and runs whatever falls due, which is how refresh and
        // video timers fire in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static AdsConfigTrs config(String unit, int type) {
        // In this class the type argument picks the ad kind: 1 banner, 2 interstitial, 3 native, 4
        // rewarded video.
        return new AdsConfigTrs(7, unit, type);
    }

    private static PrintingListener load(AbstractAd ad) {
        // The listener is labelled with the ad's class name, and the looper is drained so that
        // synchronous load callbacks are recorded before the caller checks them.
        PrintingListener l = new PrintingListener(ad.getClass().getSimpleName());
        ad.loadAd(l);
        idle();
        return l;
    }

    /** Shows the loaded ad, taps its screen, lets the video play out when watch is set, then closes it. */
    private static void showClickClose(AbstractAd ad, boolean watch) {
        ad.show();
        idle();
        // The ad's screen is taken to be the most recently created dialog; the first child of its
        // content view is what gets tapped.
        Dialog screen = ShadowDialog.getLatestDialog();
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // With watch false this is idleFor(0), which only runs tasks that are due now.
        idleFor(watch ? VIDEO_MS : 0);
        // Dismissing after the idle, then idling again, lets the close callbacks be posted and
        // then drained.
        screen.dismiss();
        idle();
    }

    private static List<String> list(String... events) {
        return Arrays.asList(events);
    }

    @Test
    public void googleBannerIsTheViewAndRefreshesOnlyWhileStarted() {
        GoogleBannerAd ad = new GoogleBannerAd(new AdConfigWrapper(activity, config("banner-1", 1)));
        PrintingListener l = load(ad);
        // the banner on show is an impression, with no need to leave the app
        assertEquals(list("onAdLoaded", "onAdImpression"), l.events);
        // The ad object is the PublisherAdView itself, and its first child is the current
        // creative.
        PublisherAdView view = (PublisherAdView) ad.getAd();
        view.getChildAt(0).performClick();
        idle();
        assertEquals(list("onAdLoaded", "onAdImpression", "onAdClicked"), l.events);

        View creative = view.getChildAt(0);
        // Three full refresh intervals pass while refresh is stopped and the creative must stay
        // the same view; after restarting, one interval is enough for a new one.
        ad.stopRefresh();
        idleFor(3 * PublisherAdView.REFRESH_MS);
        assertSame(creative, view.getChildAt(0));
        ad.startRefresh();
        idleFor(PublisherAdView.REFRESH_MS);
        assertNotSame(creative, view.getChildAt(0));
        // The refresh adds one more onAdImpression, giving four events and no second onAdLoaded.
        assertEquals("a refresh is no new load", list("onAdLoaded", "onAdImpression", "onAdClicked", "onAdImpression"),
                l.events);
    }

    @Test
    public void googleInterstitialShowsAndAnUnfilledOneFails() {
        GoogleInterstitialAd ad = new GoogleInterstitialAd(new AdConfigWrapper(activity, config("inter-1", 2)));
        PrintingListener l = load(ad);
        showClickClose(ad, false);
        assertEquals(list("onAdLoaded", "onAdImpression", "onAdClicked", "onAdClosed"), l.events);

        // An empty unit is expected to fail with NO_FILL and to record that failure as its only
        // event.
        PrintingListener unfilled = load(new GoogleInterstitialAd(new AdConfigWrapper(activity, config("", 2))));
        assertEquals(1, unfilled.events.size());
        assertEquals(StatusCode.NO_FILL.getCode(), unfilled.failure.getCode());
    }

    /** The app's native layout: title, body, button, icon slot and picture slot. */
    private static LinearLayout nativeLayout(Context ctx, NativeAdViewBinder binder) {
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Children get ids 1 to 5 in layout order, each 200 by 40, so they stack at y 0, 40, 80,
        // 120 and 160 inside the layout.
        View[] views = {new TextView(ctx), new TextView(ctx), new TextView(ctx), new FrameLayout(ctx), new FrameLayout(ctx)};
        for (int i = 0; i < views.length; i++) {
            views[i].setId(i + 1);
            layout.addView(views[i], new LinearLayout.LayoutParams(200, 40));
        }
        binder.titleId = 1;
        binder.adBodyId = 2;
        binder.callToActionId = 3;
        binder.iconImageId = 4;
        binder.mainImageId = 5;
        return layout;
    }

    /** Puts the rendered ad on screen and returns which of the layout's parts a tap opens the ad from. */
    private String tapParts(NativeAdBase ad, PrintingListener l, LinearLayout layout) {
        // The rendered root is put on screen and laid out at exactly 200 by 200 so that window
        // locations are real.
        ViewGroup root = (ViewGroup) ad.getAd();
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 200, 200);
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            int before = l.events.size();
            int[] at = new int[2];
            layout.getChildAt(i).getLocationInWindow(at);
            int[] rootAt = new int[2];
            root.getLocationInWindow(rootAt);
            long t = SystemClock.uptimeMillis();
            // Taps land 5 pixels inside each part, relative to the root: if the layout sits at the
            // root's origin, the button, third child at y 80, is tapped at (5, 85).
            float x = at[0] - rootAt[0] + 5;
            float y = at[1] - rootAt[1] + 5;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            // A part counts as opening the ad only when its tap adds events, and the first added
            // must be onAdClicked; its letter comes from TBCIP, the title, body, button, icon and
            // picture order of the layout.
            if (l.events.size() > before) {
                assertEquals("onAdClicked", l.events.get(before));
                opened.append("TBCIP".charAt(i));
            }
        }
        return opened.toString();
    }

    @Test
    public void googleNativeOpensFromExactlyThePartsOfItsClickType() {
        // Each click type maps to the letters of the parts expected to open the ad, in layout
        // order; ALL_ELEMENT and ALL_POSITION both expect all five.
        Map<ClickType, String> expected = new LinkedHashMap<>();
        expected.put(ClickType.ALL_ELEMENT, "TBCIP");
        expected.put(ClickType.PIC_BT_ICON, "CIP");
        expected.put(ClickType.PIC_BT, "CP");
        expected.put(ClickType.PIC, "P");
        expected.put(ClickType.ICON, "I");
        expected.put(ClickType.BT, "C");
        expected.put(ClickType.ALL_POSITION, "TBCIP");
        for (Map.Entry<ClickType, String> e : expected.entrySet()) {
            assertEquals(e.getKey().name(), e.getValue(), renderGoogleNative(e.getKey(), true));
        }
        // a layout without a body view renders, and its other parts open the ad
        assertEquals("TCIP", renderGoogleNative(ClickType.ALL_ELEMENT, false));
    }

    private String renderGoogleNative(ClickType clickType, boolean withBody) {
        NativeAdViewBinder binder = new NativeAdViewBinder();
        AdsConfigTrs cfg = config("native-1", 3);
        cfg.mGoogleAdConfig = new GoogleAdConfig(binder);
        cfg.setAdClickType(clickType);
        GoogleNativeAd ad = new GoogleNativeAd(new AdConfigWrapper(activity, cfg));
        PrintingListener l = load(ad);
        // For this native, the impression is expected before onAdLoaded.
        assertEquals(list("onAdImpression", "onAdLoaded"), l.events);
        LinearLayout layout = nativeLayout(activity, binder);
        // Clearing the body id after the layout is built keeps the body view on screen but
        // unbound, so tapping it must not open the ad.
        binder.adBodyId = withBody ? binder.adBodyId : 0;
        ad.renderAd(layout, null, null);
        // Rendering puts Open on the button, which shows the binder's ids were applied.
        assertEquals("Open", ((TextView) layout.getChildAt(2)).getText().toString());
        return tapParts(ad, l, layout);
    }

    @Test
    public void googleVideoRewardsAndNeedsAnActivity() {
        GoogleVideoAd ad = new GoogleVideoAd(new AdConfigWrapper(activity, config("video-1", 4)));
        PrintingListener l = load(ad);
        showClickClose(ad, true);
        // The tap in showClickClose comes before the 15 second idle, and the rewarded and close
        // callbacks are expected after the click.
        assertEquals(list("onAdLoaded", "onAdImpression", "onRewardedVideoStarted", "onAdClicked", "onRewarded",
                "onAdClosed", "onRewardedVideoAdClosed"), l.events);

        // Built with the application rather than an Activity, the load must fail with
        // INVALID_PARAMS.
        PrintingListener noActivity = load(new GoogleVideoAd(new AdConfigWrapper(app, config("video-1", 4))));
        assertEquals(StatusCode.INVALID_PARAMS.getCode(), noActivity.failure.getCode());
    }

    @Test
    public void admobNativeReportsItsLoadAndOpens() {
        NativeAdViewBinder binder = new NativeAdViewBinder();
        AdsConfigTrs cfg = config("native-2", 3);
        cfg.mAdmobAdConfig = new AdmobAdConfig(binder);
        AdmobNativeAd ad = new AdmobNativeAd(new AdConfigWrapper(activity, cfg));
        PrintingListener l = load(ad);
        // Unlike the Google native, only onAdLoaded is expected at load, and with no click type
        // set every part opens the ad.
        assertEquals(list("onAdLoaded"), l.events);
        LinearLayout layout = nativeLayout(activity, binder);
        ad.renderAd(layout, null, null);
        assertEquals("TBCIP", tapParts(ad, l, layout));
    }

    @Test
    public void admobVideoRewards() {
        AdmobVideoAd ad = new AdmobVideoAd(new AdConfigWrapper(activity, config("video-2", 4)));
        PrintingListener l = load(ad);
        showClickClose(ad, true);
        assertEquals(list("onAdLoaded", "onAdShown", "onRewardedVideoStarted", "onAdClicked", "onRewarded",
                "onAdClosed", "onRewardedVideoAdClosed"), l.events);
    }

    @Test
    public void facebookInterstitialAndVideoShow() {
        FacebookInterstitialAd ad = new FacebookInterstitialAd(new AdConfigWrapper(activity, config("fb-1", 2)));
        PrintingListener l = load(ad);
        showClickClose(ad, false);
        assertEquals(list("onAdLoaded", "onAdShown", "onAdClicked", "onAdClosed"), l.events);

        FacebookVideoAd video = new FacebookVideoAd(new AdConfigWrapper(activity, config("fb-2", 4)));
        PrintingListener v = load(video);
        showClickClose(video, true);
        // For the Facebook video, onRewarded is expected before onAdClicked, and there is no
        // onRewardedVideoStarted.
        assertEquals(list("onAdLoaded", "onAdShown", "onRewarded", "onAdClicked", "onAdClosed",
                "onRewardedVideoAdClosed"), v.events);
    }

    @Test
    public void applovinInterstitialShows() {
        ApplovinInterstitialAd ad = new ApplovinInterstitialAd(new AdConfigWrapper(activity, config("al-1", 2)));
        PrintingListener l = load(ad);
        showClickClose(ad, false);
        assertEquals(list("onAdLoaded", "onAdShown", "onRewarded", "onAdClicked", "onAdClosed"), l.events);
    }

    @Test
    public void mopubInterstitialShows() {
        MoPubInterstitialAd ad = new MoPubInterstitialAd(new AdConfigWrapper(activity, config("mp-1", 2)));
        PrintingListener l = load(ad);
        showClickClose(ad, false);
        assertEquals(list("onAdLoaded", "onAdShown", "onAdClicked", "onAdClosed"), l.events);
    }

    /** Loads with the Activity, or with the application only, then gives it the OneActivity it starts. */
    private PrintingListener loadAdinCube(Function<AdConfigWrapper, AbstractAd> create, boolean withActivity, int type) {
        // withActivity chooses between the test Activity and the bare application as the ad's
        // context.
        AbstractAd ad = create.apply(new AdConfigWrapper(withActivity ? activity : app, config("ac-1", type)));
        PrintingListener l = load(ad);
        if (!withActivity) {
            // With only the application, the load reports nothing until the OneActivity the ad
            // started is created from its intent and the looper is drained.
            assertEquals(list(), l.events);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(OneActivity.class.getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(OneActivity.class, started).setup();
            idle();
        }
        // Only the video type, 4, waits out VIDEO_MS.
        showClickClose(ad, type == 4);
        if (!withActivity) {
            // a later OneActivity doesn't load this ad again
            Robolectric.buildActivity(OneActivity.class).setup();
            idle();
        }
        return l;
    }

    @Test
    public void adinCubeInterstitialShowsWithAndWithoutAnActivity() {
        // The static application is set once before both passes, which share it.
        AdsApi.application = app;
        // Each pass builds a fresh ad and listener, so the second pass sees no events from the
        // first.
        for (boolean withActivity : new boolean[] {true, false}) {
            PrintingListener l = loadAdinCube(OguryInterstitialAd::new, withActivity, 2);
            assertEquals(list("onAdLoaded", "onAdShown", "onAdClicked", "onAdClosed"), l.events);
        }
    }

    @Test
    public void adinCubeVideoCompletesWithAndWithoutAnActivity() {
        AdsApi.application = app;
        for (boolean withActivity : new boolean[] {true, false}) {
            PrintingListener l = loadAdinCube(OguryVideoAd::new, withActivity, 4);
            assertEquals(list("onAdLoaded", "onAdShown", "onAdClicked", "onVideoComplete", "onAdClosed"), l.events);
        }
    }

    @Test
    public void adinCubeNativeRendersIntoTheContainer() {
        OguryNativeAd ad = new OguryNativeAd(new AdConfigWrapper(app, config("ac-2", 3)));
        PrintingListener l = load(ad);
        assertEquals(list("onAdLoaded"), l.events);
        FrameLayout container = new FrameLayout(activity);
        ad.renderAd(container, null, null);
        // The container passed to renderAd becomes the ad's view, and the rendered ad is its first
        // child with three parts, the third showing Open.
        assertSame(container, ad.getAd());
        ViewGroup rendered = (ViewGroup) container.getChildAt(0);
        assertEquals(3, rendered.getChildCount());
        assertEquals("Open", ((TextView) rendered.getChildAt(2)).getText().toString());
    }
}
