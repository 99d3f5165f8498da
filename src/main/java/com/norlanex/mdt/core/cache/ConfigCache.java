/*
 * Static, process-wide store for the parsed Config and a few init values. Every field is volatile,
 * so a value written on one thread is seen by readers on another. The lookup helpers return null
 * while no config is set; they never throw.
 */
package com.norlanex.mdt.core.cache;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.bean.Placement;

/**
 * Process-wide holder of the parsed init config; null until SDK init succeeds. Also keeps the
 * placement, code and instance id of the last click.
 */
public final class ConfigCache {
    private static volatile Config config;
    private static volatile String appKey;
    private static volatile int sdkVersion;
    private static volatile String instanceId;

    private ConfigCache() {
    }

    public static Config getConfig() {
        return config;
    }

    public static void setConfig(Config value) {
        config = value;
    }

    public static Placement getPlacement(String placementId) {
        // Reads the volatile field once into a local, so the null check and the lookup use the
        // same Config even if setConfig swaps it in between.
        Config c = config;
        return c == null ? null : c.getPlacement(placementId);
    }

    /**
     * Returns the one instance with this id.
     */
    public static AdInstance getAdInstance(String instanceId) {
        // Gives null both before a config is set and for an id the config lacks.
        Config c = config;
        return c == null ? null : c.getInstance(instanceId);
    }

    public static String getHostValue(HostKey key) {
        Config c = config;
        return c == null ? null : c.getHost(key);
    }

    public static void setAppKey(String placementId) {
        appKey = placementId;
    }

    public static void setSdkVersion(int version) {
        sdkVersion = version;
    }

    public static void setInstanceId(String value) {
        instanceId = value;
    }
}
