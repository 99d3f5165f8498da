/*
 * Shared setup for the ad-format tests. setUp writes an SDK config and a cl response for one
 * placement onto the test server, and hits and hit let a test poll the server's request log. tick
 * moves delayed waterfall steps on, and Events collects callbacks from every listener interface
 * into one list. A test calls setUp first, then loads through a public API and waits on Events or
 * hit.
 */
package com.norlanex.mdt.sdk.ad;

import com.norlanex.mdt.sdk.ad.bannerad.BannerAdListener;
import com.norlanex.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdListener;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdListener;
import com.norlanex.mdt.sdk.bean.AdInfo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stub.server.MediationServer;
import testsupport.TestSdk;

/** Serves an own-campaign (mediation 0) setup on the server stand-in and records listener events. */
final class Campaigns {
    /**
     * Bytes served as image/png for the main, icon and resource files, so the ad views have an
     * image to decode.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");

    private Campaigns() {
    }

    /**
     * Inits the SDK with placement pid of the given type, whose waterfall lists the instances
     * (mediation 0, ad unit "u-" + id, frequency cap fc[i] per hour), and serves its cl info with
     * one campaign (withCampaign) and the campaign's files under /c/pid/. Batches are of one
     * instance: the waterfall moves to the next 100 ms (main looper clock) after a failure.
     */
    static void setUp(String pid, int type, boolean withCampaign, String[] ids, int... fc) {
        MediationServer srv = TestSdk.server();
        StringBuilder ins = new StringBuilder();
        StringBuilder clIns = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            // Each instance takes its "fc" from the matching fc argument, or 0 when fc is shorter.
            // For example, ids {"a","b"} with fc 1 cap a at 1 and leave b at 0, and "fu" is 1 for
            // every instance.
            ins.append(i > 0 ? "," : "").append("{\"id\":\"").append(ids[i]).append("\",\"m\":0,\"k\":\"u-")
                    .append(ids[i]).append("\",\"fc\":").append(i < fc.length ? fc[i] : 0).append(",\"fu\":1}");
            // The cl response lists the same ids, in the same order, as plain strings.
            clIns.append(i > 0 ? "," : "").append('"').append(ids[i]).append('"');
        }
        // %HOST% stays in the campaign URLs until the cl body is served, where it becomes the
        // server's base URL, so every URL points back at this server.
        String c = "%HOST%/c/" + pid;
        String campaign = "{\"campaignId\":\"cmp-" + pid + "\",\"title\":\"T-" + pid + "\",\"description\":\"D-" + pid
                + "\",\"adUrl\":\"" + c + "/land\",\"isWebview\":true,\"videoUrl\":\"" + c + "/v.mp4\","
                + "\"mainimgUrl\":\"" + c + "/main.png\",\"iconUrl\":\"" + c + "/icon.png\","
                + "\"resources\":[\"" + c + "/res.png?q=" + pid + "\"],\"packageName\":\"com.example.game\","
                + "\"imptrackers\":[\"%HOST%/t/" + pid + "/imp\"],\"clktrackers\":[\"%HOST%/t/" + pid + "/clk\"]}";
        // "bs":1 makes batches of one instance, and campaigns is an empty array when withCampaign
        // is false, so a load can be tested with nothing to show.
        srv.serve("/cl/" + pid, ("{\"ins\":[" + clIns + "],\"bs\":1,\"pt\":60,\"campaigns\":["
                + (withCampaign ? campaign : "") + "]}").replace("%HOST%", srv.url("")));
        for (String f : new String[] {"main.png", "icon.png", "res.png"}) {
            srv.serve("/c/" + pid + "/" + f, PNG, "image/png");
        }
        // Served as video/mp4, so the campaign's videoUrl has a body to download.
        srv.serve("/c/" + pid + "/v.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}, "video/mp4");
        // Init comes last, once every path is served; the placement has "mark":1, and its TK and
        // CL hosts are this server.
        TestSdk.init("{\"hosts\":{\"TK\":\"%HOST%\",\"CL\":\"%HOST%\"},\"pt\":60,\"ms\":[{\"id\":0,\"k\":\"adt-key\"}],"
                + "\"ins\":[" + ins + "],\"pls\":[{\"id\":\"" + pid + "\",\"t\":" + type + ",\"mark\":1}]}");
    }

    /** Paths (with query) of the requests the server got so far, as "METHOD path?query body". */
    static List<String> hits() {
        List<String> hits = new ArrayList<>();
        for (MediationServer.Request r : TestSdk.server().requests()) {
            // A null query adds no "?", and the body text follows a space, so a prefix such as
            // "GET /t/bp/imp" matches whether or not a body follows.
            hits.add(r.method + " " + r.path + (r.query == null ? "" : "?" + r.query) + " " + r.bodyText());
        }
        return hits;
    }

    /** Advances the main looper's clock, so delayed steps of a waterfall run. */
    static void tick() {
        // Robolectric's paused main looper runs delayed tasks only when its clock moves, and 100
        // ms matches the waterfall's step delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * True if any recorded request starts with prefix; tests poll it through waitFor, since
     * requests can arrive after the triggering call returns.
     */
    static boolean hit(String prefix) {
        for (String h : hits()) {
            if (h.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Every listener of the public API, writing what it hears as "event:argument". */
    static final class Events implements VideoAdListener, InterstitialAdListener, InteractiveAdListener,
            NativeAdListener, BannerAdListener {
        /**
         * Holds events in the order received; tests compare its toString with the exact expected
         * sequence.
         */
        final List<String> list = new ArrayList<>();
        /**
         * The last AdInfo passed to onAdReady(AdInfo), so a test can read the delivered campaign.
         */
        AdInfo info;

        boolean has(String event) {
            return list.contains(event);
        }

        /**
         * Callbacks that take a placement id record "event:pid", while the overloads without it
         * record only the event name, so a test can tell which form fired.
         */
        @Override
        public void onAdReady(String placementId) {
            list.add("ready:" + placementId);
        }

        @Override
        public void onAdClicked(String placementId) {
            list.add("clicked:" + placementId);
        }

        @Override
        public void onAdFailed(String placementId, int errorCode) {
            list.add("failed:" + placementId + ":" + errorCode);
        }

        @Override
        public void onAdClosed(String placementId) {
            list.add("closed:" + placementId);
        }

        @Override
        public void onAdRewarded(String placementId) {
            list.add("rewarded:" + placementId);
        }

        /**
         * Records plain "ready", the same as onAdReady(), so has("ready") matches either overload.
         */
        @Override
        public void onAdReady(AdInfo info) {
            this.info = info;
            list.add("ready");
        }

        @Override
        public void onAdReady() {
            list.add("ready");
        }

        @Override
        public void onAdClicked() {
            list.add("clicked");
        }

        @Override
        public void onAdFailed(int errorCode) {
            list.add("failed:" + errorCode);
        }
    }
}
