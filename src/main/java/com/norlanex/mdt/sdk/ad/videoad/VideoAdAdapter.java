/*
 * Contract for a mediation adapter that can also serve rewarded video.
 */
package com.norlanex.mdt.sdk.ad.videoad;

import android.content.Context;

import com.norlanex.mdt.core.bean.AdInstance;
import com.norlanex.mdt.sdk.mediation.AdAdapter;

public interface VideoAdAdapter extends AdAdapter {
    /**
     * Whether a video for this instance is loaded and can be shown now.
     */
    boolean hasAd(AdInstance instance);

    void showAd(Context context, AdInstance instance);
}
