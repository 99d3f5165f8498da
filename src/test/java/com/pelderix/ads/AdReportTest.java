/*
 * Checks what reports carry and where they go. sendReport adds sensor readings as mats and a data
 * block with the key and instance id, then posts an encoded body to the TK host. uploadReport
 * posts through the report worker, AdLog's switch follows the config's d value, and AdColony zones
 * come from the config's mediation-id-6 instances only on the first initialize. Every test starts
 * with an AdCycle so the SDK is initialized with the TK host pointing at the test server.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.adcolony.sdk.AdColony;
import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.cache.ConfigCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

import stub.server.MediationServer;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest {
    /**
     * Waits until a request with exactly this path has arrived and returns the first one; any
     * later request with the same path is ignored.
     */
    private static MediationServer.Request posted(String path) {
        TestSdk.waitFor(() -> TestSdk.server().requests().stream().anyMatch(r -> r.path.equals(path)));
        return TestSdk.server().requests().stream().filter(r -> r.path.equals(path)).findFirst().get();
    }

    @Test
    public void sendReportPostsAnEncryptedBodyWithMatsAndDataToTheTkHost() throws Exception {
        new AdCycle("rp:4:2/rp1");
        // The accelerometer is registered with the sensor manager before the first report, so that
        // report can find it and start listening.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("acc");
        ReflectionHelpers.setField(accelerometer, "mVendor", "vendor");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        // The first report starts listening to the sensor; the second carries its reading.
        AdReport.sendReport(new JSONObject(), "/at/r1", "ap", "6", "rp", "rp-0");
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1f, 2f, 3f}).setTimestamp(1).build());
        JSONObject report = new JSONObject();
        // sendReport fills the JSONObject it is given, so mats and data are read back from report
        // after the call.
        AdReport.sendReport(report, "/at/r2", "ap", "6", "rp", "rp-0");

        JSONObject mat = report.getJSONArray("mats").getJSONObject(0);
        assertEquals(Sensor.TYPE_ACCELEROMETER, mat.getInt("sT"));
        // Index 1 of sVS is the second value, 2f, from the event sent above.
        assertEquals(2.0, mat.getJSONArray("sVS").getDouble(1), 0);
        JSONObject data = report.getJSONObject("data");
        assertEquals("test-key", data.getString("k"));
        assertEquals("rp-0", data.getString("iid"));
        MediationServer.Request post = posted("/at/r2");
        assertEquals("POST", post.method);
        assertTrue(post.body.length > 0);
        // The key that appears in data must not appear as text in the posted bytes, so the body is
        // not the plain JSON.
        assertFalse(new String(post.body, StandardCharsets.UTF_8).contains("test-key"));
    }

    @Test
    public void uploadReportSendsThroughReportWorker() throws Exception {
        new AdCycle("up:4:2/up1");
        String json = new JSONObject().put("event", "upload-1").toString();
        AdReport.uploadReport(new JSONObject(json));
        MediationServer.Request post = posted("/at/report");
        assertTrue(post.body.length > 0);
        // The event text must not appear in the posted body either.
        assertFalse(post.bodyText().contains("upload-1"));
    }

    @Test
    public void adLogStaysOnOnlyWhenTheConfigAllowsIt() {
        new AdCycle("lg:4:2/lg1");
        AdLog.setEnabled(true);
        AdLog.logDebug("written");
        // AdCycle's config had d set to 1. After it is set to 0, the second setEnabled(true)
        // leaves logging off, so "dropped" never reaches the adt_at tag.
        ConfigCache.getConfig().setDValue(0);
        AdLog.setEnabled(true);
        AdLog.logDebug("dropped");
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adt_at")) {
            logged.append(item.msg).append('|');
        }
        assertTrue(logged.toString(), logged.toString().contains("written|"));
        assertFalse(logged.toString(), logged.toString().contains("dropped"));
    }

    @Test
    public void adColonyZonesOfTheConfigAreConfiguredOnce() {
        // Two instances use mediation id 6 and one uses id 1; only the id-6 units must become
        // zones.
        AdCycle c = new AdCycle("ac:4:6/zc1,6/zc2,1/u-other");
        AdColonyInitializer.initialize(c.activity, "ac-app");
        assertTrue(AdColonyInitializer.isInitialized());
        assertNotNull(AdColony.getZone("zc1"));
        assertNotNull(AdColony.getZone("zc2"));
        assertNull(AdColony.getZone("u-other"));
        AdInstance added = new AdInstance();
        added.setInstanceId("ac-9");
        added.setMediationId(6);
        added.setAdUnitId("zc9");
        // An instance added after the first initialize stays unconfigured by the second call, so
        // zones are set up only once.
        ConfigCache.getConfig().getInstances().put("ac-9", added);
        AdColonyInitializer.initialize(c.activity, "ac-app");
        assertNull(AdColony.getZone("zc9"));
    }
}
