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
        try {
            switch (mediationId) {
                case 0:
                    return AdtAdapter.getInstance();
                default:
                    return null;
            }
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
