/*
 * Holds the app key given by init.
 */
package com.norlanex.mdt.sdk.track;

/** Own-campaign tracking setup: keeps the mediation-0 key the adapter was initialised with. */
public final class TrackManager {
    private static volatile String key;

    private TrackManager() {
    }

    public static void init(String appKey) {
        key = appKey;
    }
}
