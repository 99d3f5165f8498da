/*
 * Runs SdkManager init against a config URL set through the mdt.config.url system property. The
 * first run points at a port with nothing listening and must end in onError. The second points at
 * the test server and must cache the returned config. A third run with a changed "d" flag checks
 * that the adt_at log tag follows it. initAndListen ties each run to its result: it starts init,
 * queues an AdInitListener through SdkInitializer, and blocks until the listener is called.
 */
package com.norlanex.mdt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.mediation.AdInitListener;
import com.norlanex.mdt.sdk.tracking.SdkInitializer;
import com.pelderix.ads.AdLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.MediationServer;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    /**
     * %HOST% is replaced with the server's base URL before serving, so the TK and CL hosts point
     * back at the test server.
     */
    private static final String CONFIG = "{\"hosts\":{\"TK\":\"%HOST%\",\"CL\":\"%HOST%\"},\"d\":1,\"pt\":7,"
            + "\"ms\":[{\"id\":0,\"k\":\"adt-key\"}],"
            + "\"ins\":[{\"id\":\"si-i\",\"m\":0,\"k\":\"unit-si\"}],"
            + "\"pls\":[{\"id\":\"si-p\",\"t\":4}]}";

    /** Starts init and queues a listener at once; returns what the listener was told (0 = success). */
    private static int initAndListen(String appKey) {
        // -1 marks "not told yet", because both 0 and error codes are real answers.
        final AtomicInteger told = new AtomicInteger(-1);
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication(), appKey);
        SdkInitializer.addCallback(new AdInitListener() {
            @Override
            public void onSuccess() {
                told.set(0);
            }

            @Override
            public void onError(int errorCode) {
                told.set(errorCode);
            }
        });
        TestSdk.waitFor(() -> told.get() != -1);
        return told.get();
    }

    @Test
    public void initCachesConfigAndTellsQueuedListener_unreachableServerGivesOnError() throws Exception {
        int port;
        // Binding port 0 on loopback yields a free port, and closing the socket at the end of the
        // try leaves nothing listening. The connection is therefore refused and init reports 2002.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        System.setProperty("mdt.config.url", "http://127.0.0.1:" + port + "/init");
        assertEquals(2002, initAndListen("si-key"));

        MediationServer srv = TestSdk.server();
        srv.serve("/init", CONFIG.replace("%HOST%", srv.url("")));
        System.setProperty("mdt.config.url", srv.url("/init"));
        // The config left by the failed run is kept so assertNotSame can prove the second run
        // stored a new object.
        Config before = ConfigCache.getConfig();
        assertEquals(0, initAndListen("si-key"));

        Config config = ConfigCache.getConfig();
        assertNotSame(before, config);
        assertTrue(SdkStatus.isReady());
        assertEquals("si-key", SdkManager.getInstance().getKey());
        assertEquals(srv.url(""), ConfigCache.getHostValue(HostKey.CL));
        assertEquals(7, config.getPreloadTimeout());
        // getMediation(0) yields the "k" of the ms entry whose id is 0.
        assertEquals("adt-key", config.getMediation(0));
        assertEquals(4, ConfigCache.getPlacement("si-p").getType());
        assertEquals("unit-si", ConfigCache.getAdInstance("si-i").getAdUnitId());
        List<MediationServer.Request> requests = srv.requests();
        // The init request carries the app key as its whole query; the last recorded request is
        // the one from this run.
        assertEquals("k=si-key", requests.get(requests.size() - 1).query);

        // the config's "d" switches the report log: on with 1, off with 0
        AdLog.logDebug("d-on");
        // The same path is served again with a new body in which only "d" changes, to 0.
        srv.serve("/init", CONFIG.replace("%HOST%", srv.url("")).replace("\"d\":1", "\"d\":0"));
        assertEquals(0, initAndListen("si-key"));
        AdLog.logDebug("d-off");
        List<String> logged = new ArrayList<>();
        // ShadowLog keeps records for the whole test, so both messages would be present if the
        // flag were ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adt_at")) {
            logged.add(item.msg);
        }
        assertTrue(logged.contains("d-on"));
        assertFalse(logged.contains("d-off"));
    }
}
