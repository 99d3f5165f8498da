/*
 * Gatekeeper for load and show requests, answering with an error code instead of throwing.
 * checkConfig only looks for init having been called. checkPlacement needs the fetched config and
 * should run after it. Both return 0 to allow the request.
 */
package com.norlanex.mdt.sdk.mediation;

import com.norlanex.mdt.core.bean.Placement;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.SdkManager;
import com.norlanex.mdt.sdk.util.AppContextHolder;

/**
 * Checks before a load or show. 0 means go on; any other value is the error code for the
 * listener: 2002 the SDK is not initialised, 2005 the placement is unknown, of another ad type or
 * capped.
 */
public final class AdConfigChecker {
    public static final int NOT_INITIALIZED = 2002;
    public static final int PLACEMENT_INVALID = 2005;

    private AdConfigChecker() {
    }

    /**
     * Only asks whether init was called; the config itself may still be on its way.
     */
    public static int checkConfig() {
        if (SdkManager.getInstance().getKey() == null || AppContextHolder.getContext() == null) {
            return NOT_INITIALIZED;
        }
        return 0;
    }

    /**
     * Works from the cached config: a missing config gives 2002. A placement that is unknown, of a
     * different adType or blocked gives 2005. For example, asking for a video type on a banner
     * placement returns 2005.
     */
    public static int checkPlacement(String placementId, int adType) {
        if (ConfigCache.getConfig() == null) {
            return NOT_INITIALIZED;
        }
        Placement placement = ConfigCache.getPlacement(placementId);
        if (placement == null || placement.getType() != adType || placement.isBlocked()) {
            return PLACEMENT_INVALID;
        }
        return 0;
    }
}
