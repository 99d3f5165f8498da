/*
 * Boots the SDK inside Robolectric tests against a local mediation server. init publishes the
 * config JSON at /init and points the mdt.config.url property there. It then starts the SDK with
 * the application and a fixed key, and blocks in waitFor until a different config object is
 * cached.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.SdkManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.server.MediationServer;

/** Starts the mediation server stand-in once per JVM and initialises the SDK against it. */
public final class TestSdk {
    private static MediationServer server;

    private TestSdk() {
    }

    /**
     * Creates the server on the first call only; if construction throws, the field stays null and
     * the next call tries again.
     */
    public static synchronized MediationServer server() {
        if (server == null) {
            try {
                server = new MediationServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Serves the config ("%HOST%" stands for the server's base url) and waits for the SDK to take it. */
    public static void init(String configJson) {
        MediationServer srv = server();
        srv.serve("/init", configJson.replace("%HOST%", srv.url("")));
        System.setProperty("mdt.config.url", srv.url("/init"));
        // Kept so the wait requires a new config object, not one still cached by an earlier test.
        final Config before = ConfigCache.getConfig();
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-key");
        waitFor(() -> ConfigCache.getConfig() != null && ConfigCache.getConfig() != before);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Runs whatever the SDK posted to the main looper, which Robolectric otherwise leaves
            // queued, so the condition can become true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
