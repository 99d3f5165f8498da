/*
 * Builds a JSON array of motion sensor readings for reports, registering sensor listeners lazily.
 * Each get call first registers a SensorMonitor for every listed sensor type the device has that
 * isn't monitored yet. It then asks every monitor, in registration order, to add its entries to
 * one shared map, and turns each map value into one JSON object. The static monitor map is only
 * touched from get, under the class lock.
 */
package com.pelderix.ads;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.norlanex.mdt.sdk.util.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "mats" of an ad report: one entry per motion sensor of the device (type, name, vendor and
 * the readings SensorMonitor kept since the previous report). Sensors are listened to from the
 * first report on.
 */
final class MatsProvider {
    private static final int[] SENSOR_TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_MAGNETIC_FIELD};
    /**
     * Keyed by sensor type so each type is registered once; insertion order fixes the order of the
     * entries in the array.
     */
    private static final Map<Integer, SensorMonitor> monitors = new LinkedHashMap<>();

    private MatsProvider() {
    }

    static synchronized JSONArray get() {
        register();
        Map<SensorMonitor, Map<String, Object>> readings = new LinkedHashMap<>();
        for (SensorMonitor monitor : monitors.values()) {
            monitor.collectInto(readings);
        }
        JSONArray mats = new JSONArray();
        for (Map<String, Object> entry : readings.values()) {
            mats.put(new JSONObject(entry));
        }
        return mats;
    }

    /**
     * Starts listening to each sensor type not listened to yet that the device has.
     */
    private static void register() {
        Context context = AppContextHolder.getContext();
        SensorManager manager = context == null ? null
                : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a context or a sensor service no new monitors start, but monitors registered
        // earlier are still read; on a first call this yields an empty array.
        if (manager == null) {
            return;
        }
        for (int type : SENSOR_TYPES) {
            Sensor sensor = manager.getDefaultSensor(type);
            if (sensor != null && !monitors.containsKey(type)) {
                SensorMonitor monitor = SensorMonitor.fromSensor(sensor);
                manager.registerListener(monitor, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                monitors.put(type, monitor);
            }
        }
    }
}
