/*
 * Common contract for every ad network. The factory builds adapters, and workflows call init once
 * before loadAd.
 */
package com.norlanex.mdt.sdk.mediation;

import android.content.Context;

import com.norlanex.mdt.core.bean.AdInstance;

/**
 * One ad network (mediation). getMediationId must equal the mediation id the adapter is created
 * for: workflows store adapters by it and look them up by AdInstance.getMediationId().
 */
public interface AdAdapter {
    /** appKey is the config's mediation string for this network. */
    void init(Context context, String appKey);

    /**
     * Lets workflows skip init for an adapter already set up.
     */
    boolean isInitialized();

    void loadAd(Context context, AdInstance instance);

    /**
     * Key under which workflows file this adapter.
     */
    int getMediationId();
}
