/*
 * Builds the common setup for the network adapter tests. It encodes placement specs into an init
 * config plus one cl response per placement on the test server, initializes the SDK, and opens an
 * Activity. The instance itself listens to the VideoAd and InterstitialAd singletons, while banner
 * and nativeAd install their own anonymous listeners. Every callback appends "pid event" to
 * events, which waitFor polls. events is never cleared, so a check also matches an entry left by
 * an earlier cycle of the same placement.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlanex.mdt.sdk.ad.bannerad.BannerAdListener;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdView;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAd;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdListener;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.ad.videoad.VideoAd;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdListener;
import com.norlanex.mdt.sdk.bean.AdInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.TestSdk;

/**
 * The network tests' common cycle through the SDK's public API: the app's listeners record
 * "pid event" lines; a full-screen ad is tapped and closed on the network's ad screen.
 */
final class AdCycle implements VideoAdListener, InterstitialAdListener {
    /**
     * Entries are appended in the order callbacks arrive and are never removed.
     */
    final List<String> events = new ArrayList<>();
    final Activity activity;

    /**
     * Serves a config and cl infos for placements given as "pid:type:mid/unit,mid/unit..." (one
     * instance per mid/unit, in waterfall order, one per group; the group timer is 60 s, a native
     * instance's timeout 1 s), inits the SDK and starts an Activity.
     */
    AdCycle(String... placements) {
        StringBuilder ins = new StringBuilder();
        StringBuilder pls = new StringBuilder();
        for (String p : placements) {
            // The split limit of 3 keeps the whole unit list in f[2]. For example,
            // "am-b:0:1/am-b1" gives the pid "am-b", the type "0" and the list "1/am-b1".
            String[] f = p.split(":", 3);
            StringBuilder ids = new StringBuilder();
            String[] units = f[2].split(",");
            for (int i = 0; i < units.length; i++) {
                // The limit of -1 keeps a trailing empty field. So "2/" yields {"2", ""} and an
                // instance with an empty k, instead of failing on mu[1].
                String[] mu = units[i].split("/", -1);
                // Instance ids are the pid plus the index. For example, "fb-w:4:2/,2/fb-w2"
                // produces fb-w-0 and fb-w-1, the ids that tests look up afterwards.
                String id = f[0] + "-" + i;
                // Every entry starts with a comma, which substring(1) strips later. The mediation
                // id is appended unquoted, so it must be numeric text.
                ins.append(",{\"id\":\"").append(id).append("\",\"m\":").append(mu[0])
                        .append(",\"k\":\"").append(mu[1]).append("\"}");
                ids.append(i > 0 ? "," : "").append('"').append(id).append('"');
            }
            pls.append(",{\"id\":\"").append(f[0]).append("\",\"t\":").append(f[1]).append('}');
            // The placement's cl response lists its instance ids in waterfall order, with bs 1 and
            // pt 60.
            TestSdk.server().serve("/cl/" + f[0], "{\"ins\":[" + ids + "],\"bs\":1,\"pt\":60}");
        }
        // With no placements given, ins and pls stay empty, and substring(1) throws
        // StringIndexOutOfBoundsException.
        TestSdk.init("{\"hosts\":{\"TK\":\"%HOST%\",\"CL\":\"%HOST%\"},\"d\":1,\"pt\":1,\"ms\":["
                + "{\"id\":1,\"k\":\"am-app\"},{\"id\":2,\"k\":\"fb-app\"},{\"id\":7,\"k\":\"al-key\"},"
                + "{\"id\":8,\"k\":\"mp-unit\"},{\"id\":11,\"k\":\"cb-app#cb-sig\"}],"
                + "\"ins\":[" + ins.substring(1) + "],\"pls\":[" + pls.substring(1) + "]}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting listeners on the singletons replaces whatever listener an earlier test left on
        // them.
        VideoAd.getInstance().setListener(this);
        InterstitialAd.getInstance().setListener(this);
    }

    void waitFor(String event) {
        // This is an exact match on whole entries. So "am-n ready" would never match "am-n ready
        // Ad am-n1", which is why nativeAd waits on the title-qualified form.
        TestSdk.waitFor(() -> events.contains(event));
    }

    /** Loads, checks ready, shows, taps (when tap) and closes a video (type 2) or interstitial. */
    void fullScreen(String pid, boolean video, boolean tap) {
        if (video) {
            VideoAd.getInstance().loadAd(activity, pid, "test");
        } else {
            InterstitialAd.getInstance().loadAd(activity, pid);
        }
        waitFor(pid + " ready");
        assertTrue(video ? VideoAd.getInstance().isReady(pid) : InterstitialAd.getInstance().isReady(pid));
        if (video) {
            VideoAd.getInstance().showAd(activity, pid);
        } else {
            InterstitialAd.getInstance().showAd(activity, pid);
        }
        // The network's full-screen ad is expected to appear as a Dialog; the wait ends once the
        // latest dialog is showing.
        TestSdk.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog screen = ShadowDialog.getLatestDialog();
        if (tap) {
            ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        }
        // Dismissing the dialog is what must lead to the placement's closed callback, even when no
        // tap happened.
        screen.dismiss();
        waitFor(pid + " closed");
        if (tap) {
            // The click is only checked after closing, so the callback may arrive at any point
            // before the close.
            assertTrue(events.contains(pid + " clicked"));
        }
    }

    /** Loads a banner, checks the network's view is shown in it and taps it. */
    BannerAdView banner(final String pid) {
        BannerAdView view = new BannerAdView(activity, pid);
        view.setListener(new BannerAdListener() {
            public void onAdReady() {
                events.add(pid + " ready");
            }

            public void onAdClicked() {
                events.add(pid + " clicked");
            }

            public void onAdFailed(int errorCode) {
                events.add(pid + " failed " + errorCode);
            }
        });
        view.loadAd();
        waitFor(pid + " ready");
        // The ready callback can come before the network's view is attached, so the wait for
        // exactly one child gates the tap.
        TestSdk.waitFor(() -> view.getChildCount() == 1);
        view.getChildAt(0).performClick();
        waitFor(pid + " clicked");
        return view;
    }

    /** Loads a native ad, checks its title, renders it into a NativeAdView on screen and taps the title, which it returns. */
    TextView nativeAd(final String pid, String title) {
        NativeAd ad = new NativeAd(pid);
        ad.setListener(new NativeAdListener() {
            public void onAdReady(AdInfo info) {
                events.add(pid + " ready " + info.getTitle());
            }

            public void onAdClicked() {
                events.add(pid + " clicked");
            }

            public void onAdFailed(int errorCode) {
                events.add(pid + " failed " + errorCode);
            }
        });
        ad.loadAd(activity);
        waitFor(pid + " ready " + title);
        NativeAdView view = new NativeAdView(activity);
        TextView titleView = new TextView(activity);
        view.addView(titleView);
        view.setTitleView(titleView);
        // The view is on screen before setNativeAd. The title gains a click listener only once
        // rendering finishes, so the wait on hasOnClickListeners gates the tap.
        activity.setContentView(view);
        view.setNativeAd(ad);
        TestSdk.waitFor(() -> titleView.hasOnClickListeners());
        titleView.performClick();
        waitFor(pid + " clicked");
        return titleView;
    }

    /**
     * Video and interstitial callbacks write identical strings, so placement ids must stay
     * distinct across the two formats within one AdCycle.
     */
    public void onAdReady(String pid) {
        events.add(pid + " ready");
    }

    public void onAdClicked(String pid) {
        events.add(pid + " clicked");
    }

    public void onAdFailed(String pid, int errorCode) {
        events.add(pid + " failed " + errorCode);
    }

    public void onAdClosed(String pid) {
        events.add(pid + " closed");
    }

    public void onAdRewarded(String pid) {
        events.add(pid + " rewarded");
    }
}
