/*
 * Maps a numeric mediation id to the adapter for that network. Each network class exposes a
 * getInstance singleton, so repeated calls for the same id return the same object.
 */
package com.norlanex.mdt.sdk.mediation;

import com.pelderix.ads.AdtAdapter;

/**
 * Hands out the singleton adapter for a mediation id; null for an unknown id or a network whose
 * SDK is absent.
 */
public final class AdAdapterFactory {
    private AdAdapterFactory() {
    }

    public static AdAdapter createAdapter(int mediationId) {
        // A network whose SDK classes are absent at runtime fails only when its branch first runs,
        // and that failure is caught below.
        try {
            switch (mediationId) {
                // Id 0 is the SDK's own campaigns; other ids are the third-party networks.
                case 0:
                    return AdtAdapter.getInstance();
                case 1:
                    return com.pelderix.ads.AdMobProvider.getInstance();
                case 2:
                    return com.pelderix.ads.FacebookAdProvider.getInstance();
                case 7:
                    return com.pelderix.ads.AppLovinProvider.getInstance();
                case 8:
                    return com.pelderix.ads.MoPubAdProvider.getInstance();
                case 11:
                    return com.pelderix.ads.ChartboostAdapter.getInstance();
                default:
                    return null;
            }
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
