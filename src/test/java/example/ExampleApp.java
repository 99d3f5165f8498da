/*
 * Serves an init config, a cl response with one campaign, and video bytes from a MediationServer,
 * and points the SDK at the init path through the mdt.config.url property. It then loads a
 * placement through AdLoaderFactory with a listener that calls show as soon as the ad loads. The
 * user is simulated by building the started activity from its intent, completing its VideoView and
 * pressing back. run returns the listener's event names once the rewarded-video close arrives, and
 * try-with-resources closes the server on both return and failure.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dravidor.commerce.ads.aiming.AdLoaderFactory;
import com.dravidor.commerce.ads.aiming.TimingSdkInitializer;
import com.dravidor.commerce.base.AdInterface;
import com.dravidor.commerce.config.AdConfigWrapper;
import com.dravidor.commerce.config.newscfgtr.AdsConfigTrs;
import com.norlanex.mdt.core.cache.ConfigCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.server.MediationServer;
import testsupport.TestSdk;

/**
 * The library's example: an app shows a rewarded video from the SDK's own campaigns through the
 * commerce framework and prints each callback. The mediation server stand-in serves the config,
 * the placement and the video; under Robolectric the example also plays the user, who watches the
 * video to its end and leaves it.
 */
public final class ExampleApp {
    /**
     * The same id is used in the init config's pls, in the cl path, and in the load request, so
     * all three must agree.
     */
    static final String PLACEMENT = "example-video";

    public static List<String> run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (MediationServer server = new MediationServer()) {
            // The base URL fills the TK and CL hosts and the campaign's click and video URLs.
            String host = server.url("");
            server.serve("/init", "{\"hosts\":{\"TK\":\"" + host + "\",\"CL\":\"" + host + "\"},"
                    + "\"ms\":[{\"id\":0,\"k\":\"adt-key\"}],"
                    + "\"ins\":[{\"id\":\"example-i\",\"m\":0,\"k\":\"example-unit\"}],"
                    + "\"pls\":[{\"id\":\"" + PLACEMENT + "\",\"t\":2}]}");
            server.serve("/cl/" + PLACEMENT, "{\"ins\":[\"example-i\"],\"bs\":1,\"pt\":5,\"campaigns\":[{"
                    + "\"campaignId\":\"c1\",\"adId\":\"a1\",\"title\":\"Example game\","
                    + "\"adUrl\":\"" + host + "/click\",\"videoUrl\":\"" + host + "/video.mp4\"}]}");
            // The body is 1024 zero bytes served as video/mp4. Nothing decodes it, because the
            // test fires completion by hand.
            server.serve("/video.mp4", new byte[1024], "video/mp4");
            // The property is set before initSdk so the SDK fetches this server's /init.
            System.setProperty("mdt.config.url", server.url("/init"));

            // 1. Initialise: the app id comes from the string resource cfgs_adtiming_id.
            TimingSdkInitializer.initSdk(app);
            // A fresh app needn't wait (loads wait for init), but in the test JVM the SDK may still
            // hold an earlier test's config.
            TestSdk.waitFor(() -> ConfigCache.getPlacement(PLACEMENT) != null);

            // 2. Load a rewarded video (ad type 4) and show it as soon as it is loaded.
            PrintingListener listener = new PrintingListener("example") {
                @Override
                public void onAdLoaded(AdInterface ad) {
                    super.onAdLoaded(ad);
                    ad.show();
                }
            };
            new AdLoaderFactory().load(new AdConfigWrapper(app, new AdsConfigTrs(0, PLACEMENT, 4)), listener);

            // 3. The user: the video screen opens, plays to its end, and is left with back.
            TestSdk.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            // This consumes the intent that the wait above only peeked at.
            Intent shown = shadowOf(app).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(activityClass(shown), shown).setup().get();
            // The VideoView is the first child of the root layout inside the content frame.
            VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            // A null MediaPlayer is passed, which simulates playback reaching its end and earning
            // the reward.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            // The back press leaves the screen, which should produce onAdClosed and then
            // onRewardedVideoAdClosed.
            screen.onBackPressed();
            TestSdk.waitFor(() -> listener.events.contains("onRewardedVideoAdClosed"));
            return listener.events;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name. ClassNotFoundException propagates
        // if it is missing, and the unchecked cast assumes the class is an Activity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
